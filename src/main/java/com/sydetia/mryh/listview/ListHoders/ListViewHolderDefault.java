/*
 * Binds one product to a list row and opens the product when the row is tapped. The constructor
 * looks up the row's views and registers the holder as the row's click listener. onBindViewHolder
 * fills in the picture, monthly sales, coupon label, video marker, styled price, shortened title,
 * struck-through original price, shop badge, rating and, for qualifying users, the agent income. A
 * click looks up the product at the holder's current position through the parent delegate.
 * DefaultHolderCreater inflates pd_list_item_view and attaches the delegate.
 */
package com.sydetia.mryh.listview.ListHoders;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydetia.mryh.API.AliDef;
import com.sydetia.mryh.R;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.listview.IDelegateCombinList;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.utils.GlideHelper;
import com.sydetia.mryh.utils.ImageUrlHelper;
import com.sydetia.mryh.utils.PriceFormatter;

import java.util.List;
import java.util.Locale;

public class ListViewHolderDefault extends BaseListViewHolder implements View.OnClickListener {
    private static final String TAG = "ListViewHolderDefault";
    /**
     * Package-private so onBindViewHolder can reach them through the holder argument as well as
     * through this instance.
     */
    View mRoot;
    ImageView mPic;
    ImageView mPicTmall;
    TextView mTitle;
    TextView mSalePirce;
    TextView mOrgPrice;
    TextView mCpnPrice;
    ImageView mPicQuanIcon;
    TextView mSaleNum;
    TextView mGoodCent;
    ImageView mImagePlay;
    TextView mTextIncome;

    public ListViewHolderDefault(View itemView) {
        super(itemView);
        mRoot = itemView;
        mPic = (ImageView) itemView.findViewById(R.id.list_item_pic);
        mPicTmall = (ImageView) itemView.findViewById(R.id.list_item_tmall_ico);
        mTitle = (TextView) itemView.findViewById(R.id.list_item_title);
        mSalePirce = (TextView) itemView.findViewById(R.id.list_item_sale_price);
        mOrgPrice = (TextView) itemView.findViewById(R.id.list_item_org_price);
        mCpnPrice = (TextView) itemView.findViewById(R.id.list_item_cpn_price);
        mPicQuanIcon = (ImageView) itemView.findViewById(R.id.list_item_quan_pic);
        mSaleNum = (TextView) itemView.findViewById(R.id.list_item_sale_num);
        mGoodCent = (TextView) itemView.findViewById(R.id.list_item_good_cent);
        mImagePlay = (ImageView) itemView.findViewById(R.id.image_play);
        mTextIncome = (TextView) itemView.findViewById(R.id.list_item_income);
        // onClick acts only when the clicked view's id is list_item_root, so the layout's root
        // must carry that id.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_item_root:
                // Dereferences mParentDelegate without a null check, so the holder must be made by
                // a creater that calls setDelegate.
                EventTracker.trackEvent("EVENT_SINGLE_CLICL",mParentDelegate.getEventTagName());
                EventTracker.trackAction("dt");
                PageNavigator.getInstance().navigateToProduct((AliDef.ProductInfo) getParentData(getPosition()));
                break;
            default:
                break;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, List dataList, int position, int type) {
        // The rating and income lines further down use this instance's mGoodCent and mTextIncome,
        // so holder is expected to be this holder.
        ListViewHolderDefault holderDefault = (ListViewHolderDefault) holder;
        // Items must be ProductInfo; a null item skips every step, leaving a recycled row showing
        // its previous content.
        AliDef.ProductInfo data = (AliDef.ProductInfo) dataList.get(position);
        if (data != null) {
            GlideHelper.loadImage(getRecyclerContext(), ImageUrlHelper.cleanUrl(data.picUrl), holderDefault.mPic, R.mipmap.ic_loading_large);

            holderDefault.mSaleNum.setText("月销:" + data.monthSales);

            // An empty amount or exactly "0" hides the label with INVISIBLE, which keeps its space
            // in the layout. Otherwise the amount is parsed as a double, and a non-numeric value
            // throws.
            if (TextUtils.isEmpty(data.couponAmount) || data.couponAmount.equals("0")) {
                holderDefault.mCpnPrice.setVisibility(View.INVISIBLE);
            } else {
                double coupon = Double.valueOf(data.couponAmount);
                // Rounds to whole units with HALF_UP rounding, for example "5.5" becomes 券6元.
                String couponAmount = String.format(Locale.getDefault(), "券%.0f元", coupon);
                holderDefault.mCpnPrice.setText(couponAmount);
                holderDefault.mCpnPrice.setVisibility(View.VISIBLE);
            }

            if (data.videoUrl != null && !TextUtils.isEmpty(data.videoUrl)) {
                holderDefault.mImagePlay.setVisibility(View.VISIBLE);
            } else {
                holderDefault.mImagePlay.setVisibility(View.GONE);
            }


            String cprice = String.format(Locale.getDefault(), "￥%s", PriceFormatter.formatPrice(data.price));
            SpannableString msp = new SpannableString(cprice);
            // The empty check is on the raw price, not the formatted text. If the formatted text
            // is "￥12.50", splitting at the dot gives "￥12" and "50", so the spans cover [0,1) and
            // [4,6): the sign and the "50" take style_list_item_price1, and "12" keeps the
            // TextView's style. Text with no dot, or with more than one, gets only the sign span.
            if (!TextUtils.isEmpty(data.price)) {
                String[] array = cprice.split("\\.");
                msp.setSpan(new TextAppearanceSpan(getRecyclerContext(), R.style.style_list_item_price1), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (array.length == 2) {
                    msp.setSpan(new TextAppearanceSpan(getRecyclerContext(), R.style.style_list_item_price1), array[0].length() + 1, cprice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holderDefault.mSalePirce.setText(msp, TextView.BufferType.SPANNABLE);
            } else {
                holderDefault.mSalePirce.setText(cprice);
            }

            //绘制标题
            if (data.title.length() > 25) {
                String newTitle = TextUtils.substring(data.title, 0, 24) + "...";
                holderDefault.mTitle.setText(newTitle);
            } else {
                holderDefault.mTitle.setText(data.title);
            }

            holderDefault.mOrgPrice.setText("原价：" + PriceFormatter.formatPrice(data.originalPrice));
            // setFlags replaces every paint flag with only anti-aliasing and strike-through.
            holderDefault.mOrgPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

            // For both shop types, the badge is qqg_icon when qqgFlag is "1", otherwise jyj_icon
            // when jyjFlag is "1", otherwise the shop icon. Rows with shopType "0" show goodRate,
            // and all others show score, both run through formatPrice and hidden with INVISIBLE
            // when empty.
            if (TextUtils.equals(data.shopType, "0")) {
                if (TextUtils.equals(data.qqgFlag, "1")) {
                    holderDefault.mPicTmall.setBackgroundResource(R.mipmap.qqg_icon);
                } else if (TextUtils.equals(data.jyjFlag, "1")) {
                    holderDefault.mPicTmall.setBackgroundResource(R.mipmap.jyj_icon);
                } else {
                    holderDefault.mPicTmall.setBackgroundResource(R.mipmap.icon_taobao_home);
                }

                if (TextUtils.isEmpty(data.goodRate)) {
                    mGoodCent.setVisibility(View.INVISIBLE);
                } else {
                    mGoodCent.setText(String.format(Locale.getDefault(), "好评率：%s", PriceFormatter.formatPrice(data.goodRate)));
                    mGoodCent.setVisibility(View.VISIBLE);
                }
            } else { //天猫
                if (TextUtils.equals(data.qqgFlag, "1")) {
                    holderDefault.mPicTmall.setBackgroundResource(R.mipmap.qqg_icon);
                } else if (TextUtils.equals(data.jyjFlag, "1")) {
                    holderDefault.mPicTmall.setBackgroundResource(R.mipmap.jyj_icon);
                } else {
                    holderDefault.mPicTmall.setBackgroundResource(R.mipmap.icon_tmall_home);
                }
                if (TextUtils.isEmpty(data.score)) {
                    mGoodCent.setVisibility(View.INVISIBLE);
                } else {
                    mGoodCent.setVisibility(View.VISIBLE);
                    mGoodCent.setText(String.format(Locale.getDefault(), "评分：%s", PriceFormatter.formatPrice(data.score)));
                }
            }
            // Income shows only when it is non-empty and the user is an agent, or is both VIP and
            // partner; for example, isAgent 0, isVip 1 and isPartner 0 hides it.
            if(!TextUtils.isEmpty(data.agentIncome)&& (UserManager.getInstance().userInfo.isAgent == 1 || (UserManager.getInstance().userInfo.isVip == 1 && UserManager.getInstance().userInfo.isPartner ==1))) {
                mTextIncome.setVisibility(View.VISIBLE);
                mTextIncome.setText(String.format(Locale.getDefault(),"赚￥%s",data.agentIncome));
            } else {
                mTextIncome.setVisibility(View.GONE);
            }
        }
    }

    public static class DefaultHolderCreater implements IListHoderCreater {

        @Override
        public int getHolderType() {
            return HOLDER_TYPE_DEFAULT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(IDelegateCombinList delegate, ViewGroup parent, int viewType) {
            ListViewHolderDefault holderDefault = new ListViewHolderDefault(LayoutInflater.from(delegate.getRecyclerContext())
                    .inflate(R.layout.pd_list_item_view, parent, false));
            holderDefault.setDelegate(delegate);
            return holderDefault;
        }
    }

}
