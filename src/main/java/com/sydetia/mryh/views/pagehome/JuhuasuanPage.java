/*
 * Supplies the tab set shown for the 聚划算 section. The lazily created single instance builds twelve
 * category tabs once and returns the same TabInfo afterwards. Each tab is a fresh HomePage
 * configured by PageItem.createSortable with category 7, its own channel code, sort key "default"
 * and event tag EVENT_JUHUASUAN_PAGE. HomePage's third toolbar button navigates here.
 */
package com.sydetia.mryh.views.pagehome;

import com.sydetia.mryh.R;

/**
 * 聚划算
 */
public class JuhuasuanPage extends PageItem {

   private static JuhuasuanPage instance;

   public static JuhuasuanPage getInstance() {
      if (instance == null){
         instance = new JuhuasuanPage();
      }
      return instance;
   }

   public TabInfo getTabInfo() {
      // A rebuild happens only when tabInfo is null or children is empty. children is appended to
      // and never cleared, so it holds exactly 12 tabs only when it started empty.
      if (tabInfo == null || children.size() == 0) {
         tabInfo = new TabInfo();
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_all,
               "推荐", 7, "", "all", "default", "EVENT_JUHUASUAN_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_hzp,
               "美妆", 7, "", "hzp", "default", "EVENT_JUHUASUAN_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_nz,
               "女装", 7, "", "nvz", "default", "EVENT_JUHUASUAN_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_mx,
               "美食", 7, "", "ms", "default", "EVENT_JUHUASUAN_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_myyp,
               "母婴用品", 7, "", "my", "default", "EVENT_JUHUASUAN_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_jj,
               "居家", 7, "", "jj", "default", "EVENT_JUHUASUAN_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_ny,
               "内衣", 7, "", "ny", "default", "EVENT_JUHUASUAN_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_smjd,
               "数码家电", 7, "", "smjd", "default", "EVENT_JUHUASUAN_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_naz,
               "男装", 7, "", "naz", "default", "EVENT_JUHUASUAN_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_wtcp,
               "文体车品", 7, "", "wtcp", "default", "EVENT_JUHUASUAN_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_xbfx,
               "鞋包服饰", 7, "", "xbps", "default", "EVENT_JUHUASUAN_PAGE"));
         children.add(createSortable(new HomePage(), R.id.btn_tool_bar_data_other,
               "其他", 7, "", "other", "default", "EVENT_JUHUASUAN_PAGE"));
         // The tab set shares the children list by reference, so the two always list the same
         // tabs.
         tabInfo.items = children;

         tabInfo.title = "聚划算";
         tabInfo.headerVisible = true;
      }
      return tabInfo;
   }
}
