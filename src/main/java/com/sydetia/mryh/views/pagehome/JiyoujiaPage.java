/*
 * Defines the Jiyoujia page item, reached through a lazily created shared instance whose getItem
 * builds a sortable, header-visible item on the first call and returns the cached one afterwards.
 */
package com.sydetia.mryh.views.pagehome;

import com.sydetia.mryh.R;

/**
 * 极有家
 */
public class JiyoujiaPage extends PageItem {

   private static JiyoujiaPage instance;

   public static JiyoujiaPage getInstance() {
      if (instance == null){
         instance = new JiyoujiaPage();
      }
      return instance;
   }

   public PageItem getItem() {
      if (cachedItem != null) {
         return cachedItem;
      }
      // A new JiyoujiaPage, not the shared instance, is passed in.
      PageItem adapter = createSortable(new JiyoujiaPage(), R.mipmap.icon_header_good,
            "极有家", 11, "", "all", "default", "EVENT_JIYOUJIA_PAGE");
      adapter.sortable = true;
      adapter.headerVisible = true;
      cachedItem = adapter;
      return adapter;
   }
}
