/*
 * Shows the user's withdrawal records in a CombinListView, with this activity acting as its
 * CombinList.IEventListener. onGetMoreData fetches up to 20 raw records from SAPI starting at the
 * given index. onParseData turns that response into list items through ProductRepository.
 * onLoadDataFinish toggles between the list and the no-data view. initView must register the
 * listener and holder factory before onCreate starts loading.
 */
package com.sydetia.mryh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.R;
import com.sydetia.mryh.base.BaseActivity;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.data.ProductRepository;
import com.sydetia.mryh.listview.CombinList;
import com.sydetia.mryh.listview.CombinListView;
import com.sydetia.mryh.listview.ListHoders.ListViewHolderDefaultForRecord;

import java.util.List;

/**
 * @description 提现记录
 */
public class WithdrawRecordActivity extends BaseActivity implements View.OnClickListener, CombinList.IEventListener {

    private static final String TAG = "WithdrawRecordActivity";

    private CombinListView mListViewRecord;
    private RelativeLayout mRelativeNoData;

    public static void actionShow(Activity activity) {
        Intent intent = new Intent(activity, WithdrawRecordActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        initView();
        // Called only after initView, because the list needs its event listener and holder factory
        // in place before the first load.
        mListViewRecord.loadData();
    }

    private void initView() {
        View titleBar = findViewById(R.id.tool_bar_header);
        TextView textTitle = (TextView) titleBar.findViewById(R.id.txt_header_category_title);
        textTitle.setText("提现记录");

        mListViewRecord = (CombinListView) findViewById(R.id.template_list_ctrl);
        mRelativeNoData = (RelativeLayout) findViewById(R.id.order_view_no_result);
        mListViewRecord.init(null);
        mListViewRecord.setEventListener(this);
        mListViewRecord.setDefaultHolder(new ListViewHolderDefaultForRecord.RecordHolderFactory());

        View btnBack = titleBar.findViewById(R.id.btn_header_category_back);
        btnBack.setOnClickListener(this);

        ImageView imageExplain = (ImageView) titleBar.findViewById(R.id.image_explain);
        imageExplain.setVisibility(View.VISIBLE);
        imageExplain.setOnClickListener(this);
    }

    @Override
    public void onLoadDataFinish() {
        // An empty list hides the list and shows the no-data layout, and any loaded item reverses
        // that. This keeps the visible view matched to the latest load.
        if (mListViewRecord.size() == 0) {
            mRelativeNoData.setVisibility(View.VISIBLE);
            mListViewRecord.setVisibility(View.GONE);
        } else {
            mRelativeNoData.setVisibility(View.GONE);
            mListViewRecord.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String onGetMoreData(int startIndex) {
        // The page size is fixed at 20. For example, a startIndex of 40 asks for at most 20
        // records beginning at index 40 for the current user.
        return SAPI.fetchWithdrawRecords(UserManager.getInstance().userInfo.username, startIndex,
                20);
    }

    @Override
    public String onRefreshData(int startIndex) {
        // Refresh is done by clearing every item and starting an ordinary load from scratch, and
        // null is returned instead of a response string.
        mListViewRecord.clearAllItems();
        mListViewRecord.loadData();
        return null;
    }

    @Override
    public List< Object > onParseData(String response) {
        return ProductRepository.parseWithdrawRecords(response);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_header_category_back:
                finish();
                overridePendingTransition(R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
                break;
            case R.id.image_explain:
                // Reached through the explanation icon, which initView makes visible in the title
                // bar.
                WithdrawExplainActivity.actionShow(this);
                break;
        }
    }
}
