/*
 * Builds the 优选好货 page item once per instance and caches it. sortable is turned off, and a
 * good-select header is its only creator. The id passed is a mipmap icon resource, not a view id.
 */
package com.sydetia.mryh.views.pagehome;

import com.sydetia.mryh.R;
import com.sydetia.mryh.listview.ListHoders.ListViewHolderGoodSelect;

/**
 * 优选好货
 */
public class YouxuanPage extends PageItem {

   private static YouxuanPage instance;

   public static YouxuanPage getInstance() {
      if (instance == null){
         instance = new YouxuanPage();
      }
      return instance;
   }

   public PageItem getItem() {
      if (cachedItem != null) {
         return cachedItem;
      }
      PageItem adapter = createSortable(new YouxuanPage(), R.mipmap.icon_header_good,
            "优选好货", 14, "", "all", "default", "EVENT_YOUXUANHAOHUO_PAGE");
      adapter.sortable = false;
      adapter.goodSelectHeaderVisible = true;
      adapter = addCreator(adapter, new ListViewHolderGoodSelect.GoodSelectCreator());
      cachedItem = adapter;
      return adapter;
   }
}
