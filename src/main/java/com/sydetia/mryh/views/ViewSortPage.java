/*
 * Shows a fixed grid of twelve shopping categories with a search entry above it. The caller must
 * have the layout's child views in place and then call init, which binds the views, fills the list
 * and its adapter, and wires the clicks. Tapping a cell copies that entry's fields into the shared
 * HomePageHeader and navigates to the page it builds. Tapping search records an event and shows
 * the search view.
 */
package com.sydetia.mryh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.adapter.SortAdapter;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.model.BannerInfo;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.views.pagehome.HomePageHeader;

import java.util.ArrayList;
import java.util.List;

public class ViewSortPage extends LinearLayout implements View.OnClickListener {
	private static String TAG = "ViewSortPage";
    private Context mContext;
	private TextView mTextSearch;
	private GridView mGridSort;
    /**
     * Entries are appended only by initData, and grid positions index straight into this list.
     */
    private List<BannerInfo> mList = new ArrayList<>();
    public ViewSortPage(Context context) {
         this(context,null);
        mContext = context;
    }

    public ViewSortPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

	/**
	 * Must run after the child views exist, since findViewById returns null before that; initData
	 * also needs mGridSort bound here first.
	 */
	public void init(){
		mTextSearch = (TextView)findViewById(R.id.text_search);
		mGridSort = (GridView)findViewById(R.id.grid_sort);

        initData();
		mTextSearch.setOnClickListener(this);
        mGridSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mList != null){
                    // The click position is used directly as an index into mList because the
                    // adapter was built from the same list, so grid cell n maps to entry n.
                    HomePageHeader.getInstance().setPageInfo(mList.get(position).getName(),mList.get(position).getKind(),
                            mList.get(position).getChannel(),mList.get(position).getEventTag());
                    PageNavigator.getInstance().navigate(HomePageHeader.getInstance().buildHeaderPage());
                }
            }
        });
	}

    private void initData() {
        mList.add(new BannerInfo(1, "为您推荐", R.mipmap.icon_sort_recommend, 13, "all", "EVENT_HOME_PAGE"));
        mList.add(new BannerInfo(2, "美妆", R.mipmap.icon_sort_beauty, 1, "hzp", "EVENT_HOME_PAGE"));
        mList.add(new BannerInfo(3, "女装", R.mipmap.icon_sort_ladies, 1, "nvz", "EVENT_HOME_PAGE"));
        mList.add(new BannerInfo(4, "美食", R.mipmap.icon_sort_food, 1, "ms", "EVENT_HOME_PAGE"));
        mList.add(new BannerInfo(5, "母婴", R.mipmap.icon_sort_baby, 1, "my", "EVENT_HOME_PAGE"));
        mList.add(new BannerInfo(6, "居家", R.mipmap.icon_sort_home, 1, "jj", "EVENT_HOME_PAGE"));
        mList.add(new BannerInfo(7, "内衣", R.mipmap.icon_sort_underwear, 1, "ny", "EVENT_HOME_PAGE"));
        mList.add(new BannerInfo(8, "数码家电", R.mipmap.icon_sort_digital, 1, "smjd", "EVENT_HOME_PAGE"));
        mList.add(new BannerInfo(9, "男装", R.mipmap.icon_sort_gentlman, 1, "naz", "EVENT_HOME_PAGE"));
        mList.add(new BannerInfo(10, "文体车品", R.mipmap.icon_sort_style, 1, "wtcp", "EVENT_HOME_PAGE"));
        mList.add(new BannerInfo(11, "鞋包配饰", R.mipmap.icon_sort_packet, 1, "xbps", "EVENT_HOME_PAGE"));
        mList.add(new BannerInfo(12, "其他", R.mipmap.icon_sort_others, 1, "other", "EVENT_HOME_PAGE"));

        // The adapter is created only after all twelve entries are added, so the grid shows them
        // in the order listed above.
        SortAdapter adpater = new SortAdapter(mContext, mList);
        mGridSort.setAdapter(adpater);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()){
            case R.id.text_search:
                // The event is recorded before the view switch, so it is logged even if showing
                // the search view changes what is on screen.
                EventTracker.recordEvent("EVENT_SEARCH_CLICK");
                PageNavigator.getInstance().showView(R.id.search_view);
                break;
            default:
                break;
        }
	}


}
