/*
 * Supplies the tab set shown for the 品牌馆 section. A lazily created single instance builds twelve
 * category tabs on first request and keeps them in its own children list. Each tab is a fresh
 * HomePage set up by PageItem.createSortable with category 6, a per-tab channel code, sort key
 * "default" and event tag EVENT_FAMOUS_PAGE, so every tab is a sortable list. HomePage's second
 * toolbar button passes the returned TabInfo to PageNavigator.
 */
package com.sydetia.mryh.views.pagehome;

import com.sydetia.mryh.R;

/**
 * 品牌馆
 */

public class FamousPage extends PageItem {

   private static FamousPage instance;

   public static FamousPage getInstance() {
      if (instance == null){
         instance = new FamousPage();
      }
      return instance;
   }

   public TabInfo getTabInfo() {
      // Builds only when tabInfo is null or children is empty. Tabs are appended without clearing
      // children, so children holds exactly 12 tabs only when it starts empty, and later calls
      // return the same TabInfo.
      if (tabInfo == null || children.size() == 0) {
         tabInfo = new TabInfo();
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_all,
               "推荐", 6, "", "all", "default", "EVENT_FAMOUS_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_hzp,
               "美妆", 6, "", "hzp", "default", "EVENT_FAMOUS_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_nz,
               "女装", 6, "", "nvz", "default", "EVENT_FAMOUS_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_mx,
               "美食", 6, "", "ms", "default", "EVENT_FAMOUS_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_myyp,
               "母婴用品", 6, "", "my", "default", "EVENT_FAMOUS_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_jj,
               "居家", 6, "", "jj", "default", "EVENT_FAMOUS_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_ny,
               "内衣", 6, "", "ny", "default", "EVENT_FAMOUS_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_smjd,
               "数码家电", 6, "", "smjd", "default", "EVENT_FAMOUS_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_naz,
               "男装", 6, "", "naz", "default", "EVENT_FAMOUS_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_wtcp,
               "文体车品", 6, "", "wtcp", "default", "EVENT_FAMOUS_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_xbfx,
               "鞋包服饰", 6, "", "xbps", "default", "EVENT_FAMOUS_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_other,
               "其他", 6, "", "other", "default", "EVENT_FAMOUS_PAGE"));
         // items is the children list itself, not a copy, so later changes to children also show
         // up in the tab set.
         tabInfo.items = children;

         tabInfo.title = "品牌馆";
         tabInfo.headerVisible = true;

      }
      return tabInfo;
   }
}
