/*
 * Defines the global page item, reached through a lazily created shared instance whose getItem
 * builds a sortable, header-visible item once and then returns the cached one.
 */
package com.sydetia.mryh.views.pagehome;

import com.sydetia.mryh.R;

/**
 * 全球购
 */
public class GlobalPage extends PageItem {

   private static GlobalPage instance;

   public static GlobalPage getInstance() {
      if (instance == null){
         instance = new GlobalPage();
      }
      return instance;
   }

   public PageItem getItem() {
      if (cachedItem != null) {
         return cachedItem;
      }
      // A new GlobalPage, not the shared instance, is passed in.
      PageItem adapter = createSortable(new GlobalPage(), R.mipmap.icon_header_good,
            "全球购", 12, "", "all", "default", "EVENT_GLOBAL_PAGE");
      adapter.sortable = true;
      adapter.headerVisible = true;
      cachedItem = adapter;
      return adapter;
   }
}
