/*
 * Lists the user's order records for one status filter inside a CombinListView, switching to an
 * empty-state view when nothing comes back. The filter is read from the arguments in onAttach, and
 * the list calls this fragment back through CombinList.IEventListener. onGetMoreData supplies the
 * request result, onParseData turns it into items, and onLoadDataFinish toggles the empty view.
 * fetchData and onRefreshData start loading, and tapping the no-order area opens manual order
 * binding.
 */
package com.sydetia.mryh.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.R;
import com.sydetia.mryh.activity.ManualBindOrderActivity;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.data.ProductRepository;
import com.sydetia.mryh.listview.CombinList;
import com.sydetia.mryh.listview.CombinListView;
import com.sydetia.mryh.listview.ListHoders.ListViewHolderDefaultForOrder;

import java.util.List;

public class MyOrderFragment extends BaseFragment implements View.OnClickListener, CombinList.IEventListener {
    private static final String TAG = "MyOrderFragment";

    public static final String EXTRA_ORDER_TYPE = "extra_order_type";
    /**
     * 订单状态，0 全部 1 未返利 2 已返利  3 已取消
     */
    public static final int ORDER_ALL = 0;
    public static final int ORDER_WAIT = 1;
    public static final int ORDER_FINISH = 2;
    public static final int ORDER_NO_USE = 3;

    private CombinListView mListViewOrder;
    private RelativeLayout mRelativeNoData;

    /**
     * Stays at 0 (ORDER_ALL) when the fragment has no arguments.
     */
    private int mFilterType = 0;

    public static MyOrderFragment newInstance(int paramInt) {
        MyOrderFragment fragment = new MyOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ORDER_TYPE, paramInt);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final Bundle args = getArguments();
        // Arguments are null-checked here, so a fragment created without newInstance simply shows
        // all orders.
        if (args != null) {
            mFilterType = args.getInt(EXTRA_ORDER_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order, container, false);
        initView(view);
        return view;
    }

    @Override
    public void fetchData() {
        mListViewOrder.loadData();
    }

    private void initView(View view) {
        mListViewOrder = (CombinListView) view.findViewById(R.id.template_list_ctrl);
        mRelativeNoData = (RelativeLayout) view.findViewById(R.id.order_view_no_result);
        mListViewOrder.init(null);
        mListViewOrder.setEventListener(this);
        // Rows without their own holder are built by the order holder factory.
        mListViewOrder.setDefaultHolder(new ListViewHolderDefaultForOrder.OrderHolderFactory());

        RelativeLayout relativeManualOrder = (RelativeLayout) view.findViewById(R.id.relative_no_order);
        relativeManualOrder.setOnClickListener(this);
    }

    @Override
    public void onLoadDataFinish() {
        // Runs after each load, so an empty result hides the list and shows the no-result layout,
        // and a later non-empty load reverses that.
        if (mListViewOrder.size() == 0) {
            mRelativeNoData.setVisibility(View.VISIBLE);
            mListViewOrder.setVisibility(View.GONE);
        } else {
            mRelativeNoData.setVisibility(View.GONE);
            mListViewOrder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String onGetMoreData(int paramInt) {
        // Each branch passes the same constant that mFilterType equals, along with the current
        // user's name and code, the listener's int argument and a fixed 20. For example,
        // mFilterType 2 sends ORDER_FINISH.
        if (mFilterType == ORDER_ALL) {
            return SAPI.fetchRecords(UserManager.getInstance().userInfo.username, UserManager.getInstance().userInfo.getCode(), paramInt, 20, ORDER_ALL);
        } else if (mFilterType == ORDER_WAIT) {
            return SAPI.fetchRecords(UserManager.getInstance().userInfo.username, UserManager.getInstance().userInfo.getCode(), paramInt, 20, ORDER_WAIT);
        } else if (mFilterType == ORDER_FINISH) {
            return SAPI.fetchRecords(UserManager.getInstance().userInfo.username, UserManager.getInstance().userInfo.getCode(), paramInt, 20, ORDER_FINISH);
        } else if (mFilterType == ORDER_NO_USE) {
            return SAPI.fetchRecords(UserManager.getInstance().userInfo.username, UserManager.getInstance().userInfo.getCode(), paramInt, 20, ORDER_NO_USE);
        }
        // A filter value outside 0 to 3 issues no request and returns null.
        return null;
    }

    @Override
    public String onRefreshData(int paramInt) {
        // Refresh drops the current items before reloading, so rows from before are not kept. It
        // returns null instead of request data.
        mListViewOrder.clearAllItems();
        mListViewOrder.loadData();
        return null;
    }

    @Override
    public List<Object> onParseData(String paramString) {
        // Parsing of the string fetched in onGetMoreData is delegated entirely to
        // ProductRepository.
        return ProductRepository.parseOrderRecords(paramString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relative_no_order:
                ManualBindOrderActivity.actionShow(getActivity());
                break;
        }
    }
}
