/*
 * Supplies the tab set shown for the 9.9包邮 section, and HomePage's first toolbar button navigates
 * here. A lazily created single instance builds twelve category tabs once and then keeps returning
 * the same TabInfo. Each tab is a fresh HomePage configured by PageItem.createSortable with
 * category 8, its channel code, sort key "default" and event tag EVENT_99_POST_PAGE.
 */
package com.sydetia.mryh.views.pagehome;

import com.sydetia.mryh.R;

/**
 * 9.9包邮页，与首页类似，含各种分类页面
 */
public class PostCategoryPage extends PageItem {

   private static PostCategoryPage instance;

   public static PostCategoryPage getInstance() {
      if (instance == null){
         instance = new PostCategoryPage();
      }
      return instance;
   }

   public TabInfo getTabInfo() {
      // Rebuilds only when tabInfo is null or children is empty. Tabs are appended without
      // clearing children, so exactly 12 tabs result only from an empty list.
      if (tabInfo == null || children.size() == 0) {
         tabInfo = new TabInfo();
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_all,
               "推荐", 8, "", "all", "default", "EVENT_99_POST_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_hzp,
               "美妆", 8, "", "hzp", "default", "EVENT_99_POST_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_nz,
               "女装", 8, "", "nvz", "default", "EVENT_99_POST_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_mx,
               "美食", 8, "", "ms", "default", "EVENT_99_POST_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_myyp,
               "母婴用品", 8, "", "my", "default", "EVENT_99_POST_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_jj,
               "居家", 8, "", "jj", "default", "EVENT_99_POST_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_ny,
               "内衣", 8, "", "ny", "default", "EVENT_99_POST_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_smjd,
               "数码家电", 8, "", "smjd", "default", "EVENT_99_POST_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_naz,
               "男装", 8, "", "naz", "default", "EVENT_99_POST_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_wtcp,
               "文体车品", 8, "", "wtcp", "default", "EVENT_99_POST_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_xbfx,
               "鞋包服饰", 8, "", "xbps", "default", "EVENT_99_POST_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_other,
               "其他", 8, "", "other", "default", "EVENT_99_POST_PAGE"));
         // children is shared by reference, so the tab set always reflects that list.
         tabInfo.items = children;

         tabInfo.title = "9.9包邮";
         tabInfo.headerVisible = true;

      }
      return tabInfo;
   }
}
