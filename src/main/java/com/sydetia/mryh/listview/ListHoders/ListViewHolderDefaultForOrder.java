/*
 * Shows one order row of a RecyclerView list from an ItemInfo record. The constructor looks up the
 * row's views once. onBindViewHolder then fills them from the item at the given position: the
 * price wording, state label and state colour all come from the order's string state code. It also
 * wires the row background to open the order's detail web page. OrderHolderFactory inflates
 * item_my_order, builds the holder with the recycler context and attaches the list delegate
 * through setDelegate.
 */
package com.sydetia.mryh.listview.ListHoders;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.model.ItemInfo;
import com.sydetia.mryh.baichuan.AliSdkWebViewTradeActivity;
import com.sydetia.mryh.listview.IDelegateCombinList;

import java.util.List;
import java.util.Locale;

/**
 * order 列表
 */
public class ListViewHolderDefaultForOrder extends BaseListViewHolder {


    /**
     * Template with one %s slot, which the click handler fills with the item's trade id.
     */
    private static final String TRADE_URL = "https://h5.m.taobao.com/mlapp/odetail.html?bizOrderId=%s&archive=false";


    /**
     * Used to resolve the state colours through ContextCompat during binding; it is set once, from
     * the context the factory passes in.
     */
    private Context mContext;
    private TextView mTextOrderTitle;

    private TextView mTextOrderId;

    private TextView mTextOrderTime;

    private TextView mTextOrderPrice;

    private TextView mTextOrderState;

    private TextView mTextNadou;

    private TextView mTextMultGoods;

    private RelativeLayout mRelativeBg;


    public ListViewHolderDefaultForOrder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mTextOrderId = (TextView) itemView.findViewById(R.id.text_order_id);
        mTextOrderTitle = (TextView) itemView.findViewById(R.id.text_title);
        mTextOrderTime = (TextView) itemView.findViewById(R.id.text_order_time);
        mTextOrderPrice = (TextView) itemView.findViewById(R.id.text_price);
        mTextOrderState = (TextView) itemView.findViewById(R.id.text_order_state);
        mTextNadou = (TextView) itemView.findViewById(R.id.text_nadou);
        mTextMultGoods = (TextView) itemView.findViewById(R.id.text_mult_goods_mmm);
        mRelativeBg = (RelativeLayout) itemView.findViewById(R.id.relative_bj);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final List mDatas, int position, int viewType) {
        super.onBindViewHolder(holder, mDatas, position, viewType);
        // The holder argument is cast to this class, so this method must only receive holders
        // created by OrderHolderFactory.
        ListViewHolderDefaultForOrder order = (ListViewHolderDefaultForOrder) holder;

        final ItemInfo item = (ItemInfo) mDatas.get(position);

        order.mTextOrderId.setText("订单编号：" + item.getTradeId());
        order.mTextOrderTime.setText(item.getCreateTime());
        order.mTextOrderTitle.setText(item.getProductTitle());

        String isMult = item.getMultGoods();
        String state = item.getNqOrderState();

        // The price line depends on two codes. State "1" with multi-goods "1" shows the
        // multi-goods marker and replaces the price with a multi-item label. State "1" with any
        // other multi value shows the original price. Every other state, null included, shows the
        // paid amount; for example, state "4" with pay price 12.5 gives the paid-amount label
        // followed by ￥12.5.
        if ("1".equals(state)) {
            if ("1".equals(isMult)) {
                mTextMultGoods.setVisibility(View.VISIBLE);
                order.mTextOrderPrice.setText("等多个商品");
            } else {
                mTextMultGoods.setVisibility(View.INVISIBLE);
                order.mTextOrderPrice.setText("商品原价 ￥" + item.getPayPrice());
            }
        } else {
            mTextMultGoods.setVisibility(View.INVISIBLE);
            order.mTextOrderPrice.setText("付款金额 ￥" + item.getPayPrice());
        }


        // State codes "1" to "5" each pick a label. Codes "1" to "3" share the service colour, "4"
        // uses black and "5" the hint colour. Because the comparison is "1".equals(state), a null
        // state matches no branch and sets nothing here.
        if ("1".equals(state)) {
            order.mTextOrderState.setText("跟单中");
            order.mTextOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.common_font_color_service));
        } else if ("2".equals(state)) {
            order.mTextOrderState.setText("待收货");
            order.mTextOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.common_font_color_service));
        } else if ("3".equals(state)) {
            order.mTextOrderState.setText("待结算");
            order.mTextOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.common_font_color_service));
        } else if ("4".equals(state)) {
            order.mTextOrderState.setText("已结算");
            order.mTextOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        } else if ("5".equals(state)) {
            order.mTextOrderState.setText("已失效");
            order.mTextOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.common_font_color_hint));
        }

        // A null or empty real amount shows the tracking placeholder. Otherwise the amount is
        // wrapped in the estimate text, so "3.2" becomes 预估赠送 3.2元.
        if (TextUtils.isEmpty(item.getRealNqMoney())) {
            order.mTextNadou.setText("跟踪中");
        } else {
            order.mTextNadou.setText("预估赠送 " + item.getRealNqMoney() + "元");
        }

        // Each bind installs a new listener that replaces the old one, so a click opens the order
        // bound last. item is final so that the anonymous listener can read it.
        order.mRelativeBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = String.format(Locale.getDefault(), TRADE_URL, item.getTradeId());

                // The recycler context is cast to Activity, so the list must be hosted in an
                // Activity or the click throws ClassCastException.
                AliSdkWebViewTradeActivity.actionShow((Activity) getRecyclerContext(), url);
            }
        });

    }

    /**
     * Creates order holders under HOLDER_TYPE_DEFAULT. The row is inflated with attachToRoot false
     * so that the RecyclerView attaches it itself, while the parent's layout params still apply.
     */
    public static class OrderHolderFactory implements IListHoderCreater {
        @Override
        public int getHolderType() {
            return HOLDER_TYPE_DEFAULT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(IDelegateCombinList parent, ViewGroup viewGroup, int viewType) {
            View itemRoot = LayoutInflater.from(parent.getRecyclerContext()).inflate(R.layout.item_my_order, viewGroup, false);
            ListViewHolderDefaultForOrder holder = new ListViewHolderDefaultForOrder(itemRoot, parent.getRecyclerContext());
            holder.setDelegate(parent);
            return holder;
        }
    }
}
