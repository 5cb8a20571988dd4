/*
 * Binds AliDef.ProductInfo products into home-page grid cells. The constructor sizes the root and
 * the image container through ScreenAdapter, caches the views and makes the holder the root's
 * click listener. onBindViewHolder fills in the image, monthly sales, coupon, video marker, styled
 * price, title, original price, a shop badge with a rating line chosen by shop type, and an income
 * line gated by the current user's flags from UserManager. onClick hands tracking to
 * ThreadHelper.runInBackground and then opens the product at the holder's position with
 * PageNavigator.
 */
package com.sydetia.mryh.listview.ListHoders;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.API.AliDef;
import com.sydetia.mryh.R;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.listview.IDelegateCombinList;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.ui.circleimageview.RoundImageView;
import com.sydetia.mryh.utils.GlideHelper;
import com.sydetia.mryh.utils.ScreenAdapter;
import com.sydetia.mryh.utils.PriceFormatter;
import com.sydetia.mryh.utils.ImageUrlHelper;

import java.util.List;
import java.util.Locale;

public class ListViewHolderDefaultHomeForGrid extends BaseListViewHolder implements View.OnClickListener {


    /**
     * Clickable root; its id, relative_root, is the one onClick switches on.
     */
    RelativeLayout mRelativeRoot;
    /**
     * Container around the cover image. It is sized with setViewSizeByRatio, while the root only
     * gets a width.
     */
    RelativeLayout mRelativeImage;
    RoundImageView mImageBg;
    ImageView mImageIcon;
    TextView mTextTitle;
    TextView mSalePrice;
    TextView mOrgPrice;
    TextView mCpnPrice;
    TextView mSaleNum;
    TextView mGoodCent;
    ImageView mImagePlay;

    TextView mTextAgentIncome;

    public ListViewHolderDefaultHomeForGrid(View itemView, Context context) {
        super(itemView);

        mRelativeRoot = (RelativeLayout) itemView.findViewById(R.id.relative_root);
        // Sizing runs once per holder at creation and uses 168 where the search cell uses 170.
        ScreenAdapter.setViewWidthByRatio(168, 375, mRelativeRoot, context);


        mRelativeImage = (RelativeLayout) itemView.findViewById(R.id.relative_image);
        ScreenAdapter.setViewSizeByRatio(168, 375, mRelativeImage, context);

        mImageBg = (RoundImageView) itemView.findViewById(R.id.image_bg);
        mImageIcon = (ImageView) itemView.findViewById(R.id.image_icon);
        mTextTitle = (TextView) itemView.findViewById(R.id.text_title);

        mSalePrice = (TextView) itemView.findViewById(R.id.list_item_sale_price);
        mOrgPrice = (TextView) itemView.findViewById(R.id.list_item_org_price);
        mCpnPrice = (TextView) itemView.findViewById(R.id.list_item_cpn_price);
        mSaleNum = (TextView) itemView.findViewById(R.id.list_item_sale_num);
        mGoodCent = (TextView) itemView.findViewById(R.id.list_item_good_cent);
        mImagePlay = (ImageView) itemView.findViewById(R.id.image_play);

        mTextAgentIncome = (TextView) itemView.findViewById(R.id.text_agent_income);

        mRelativeRoot.setOnClickListener(this);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, List mDatas, int position, int viewType) {
        ListViewHolderDefaultHomeForGrid mydHolder = (ListViewHolderDefaultHomeForGrid) holder;

        // A null entry skips the whole bind, and the views keep their previous content.
        final AliDef.ProductInfo item = (AliDef.ProductInfo) mDatas.get(position);
        if (item != null) {
            String gridImageUrl = ImageUrlHelper.cleanUrl(item.picUrl);
            GlideHelper.loadImage(getRecyclerContext(),
                    gridImageUrl,
                    mydHolder.mImageBg,
                    R.mipmap.ic_loading_large);

            mydHolder.mSaleNum.setText("月销:" + item.monthSales);

            // Same coupon rule as the search cell. Here the coupon is made INVISIBLE instead of
            // GONE, so its space stays reserved in the layout.
            if (!TextUtils.isEmpty(item.couponAmount) && !item.couponAmount.equals("0")) {
                String couponStr = String.format(Locale.getDefault(), "券%.0f元", Double.valueOf(item.couponAmount));
                mydHolder.mCpnPrice.setText(couponStr);
                mydHolder.mCpnPrice.setVisibility(View.VISIBLE);
            } else {
                mydHolder.mCpnPrice.setVisibility(View.INVISIBLE);
            }

            if (item.videoUrl != null && !TextUtils.isEmpty(item.videoUrl)) {
                mydHolder.mImagePlay.setVisibility(View.VISIBLE);
            } else {
                mydHolder.mImagePlay.setVisibility(View.GONE);
            }

            // The span string is built for both branches but only used when the price is
            // non-empty; an empty price is shown as plain text.
            String priceWithFlag = String.format(Locale.getDefault(), "￥%s",
                    PriceFormatter.formatPrice(item.price));
            SpannableString priceText = new SpannableString(priceWithFlag);
            if (!TextUtils.isEmpty(item.price)) {
                // For "￥8.90" the split gives "￥8" and "90". The sign at 0..1 and the decimals
                // from index 3 to 5 get style_list_item_price2, while the integer digits keep the
                // view's own style. With no dot or several dots, only the sign is styled.
                String[] endSuffix = priceWithFlag.split("\\.");

                priceText.setSpan(new TextAppearanceSpan(getRecyclerContext(),
                                R.style.style_list_item_price2),
                        0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (endSuffix.length == 2) {
                    priceText.setSpan(new TextAppearanceSpan(getRecyclerContext(),
                                    R.style.style_list_item_price2),
                            endSuffix[0].length() + 1
                            , priceWithFlag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                mydHolder.mSalePrice.setText(priceText, TextView.BufferType.SPANNABLE);
            } else {
                mydHolder.mSalePrice.setText(priceWithFlag);
            }

            // The title is shown in full; no 25-character cut is applied here.
            mydHolder.mTextTitle.setText(item.title);

            mydHolder.mOrgPrice.setText("原价：" + PriceFormatter.formatPrice(item.originalPrice));
            // setFlags replaces all paint flags with strike-through plus anti-alias, clearing any
            // others.
            mydHolder.mOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // Badge priority is qqgFlag, then jyjFlag, then the shop type's default icon. Shop
            // type "0" shows goodRate as 好评率, and any other type shows score as 评分. Both values
            // pass through PriceFormatter.formatPrice, and the line becomes INVISIBLE when its
            // field is empty.
            if (TextUtils.equals(item.shopType, "0")) {

                if (TextUtils.equals(item.qqgFlag, "1")) {
                    mydHolder.mImageIcon.setBackgroundResource(R.mipmap.qqg_icon);
                } else if (TextUtils.equals(item.jyjFlag, "1")) {
                    mydHolder.mImageIcon.setBackgroundResource(R.mipmap.jyj_icon);
                } else {
                    mydHolder.mImageIcon.setBackgroundResource(R.mipmap.icon_taobao_home);
                }

                if (TextUtils.isEmpty(item.goodRate)) {
                    mGoodCent.setVisibility(View.INVISIBLE);
                } else {
                    mGoodCent.setText(String.format(Locale.getDefault(), "好评率：%s", PriceFormatter.formatPrice(item.goodRate)));
                    mGoodCent.setVisibility(View.VISIBLE);
                }

            } else {
                if (TextUtils.equals(item.qqgFlag, "1")) {
                    mydHolder.mImageIcon.setBackgroundResource(R.mipmap.qqg_icon);
                } else if (TextUtils.equals(item.jyjFlag, "1")) {
                    mydHolder.mImageIcon.setBackgroundResource(R.mipmap.jyj_icon);
                } else {
                    mydHolder.mImageIcon.setBackgroundResource(R.mipmap.icon_tmall_home);
                }


                if (TextUtils.isEmpty(item.score)) {
                    mGoodCent.setVisibility(View.INVISIBLE);
                } else {
                    mGoodCent.setVisibility(View.VISIBLE);
                    mGoodCent.setText(String.format(Locale.getDefault(), "评分：%s", PriceFormatter.formatPrice(item.score)));
                }

            }

            // Income shows only when agentIncome is non-empty and either agentFlag is 1 or both
            // incomeSwitch and incomeFlag are 1. For example, agentFlag 1 with incomeSwitch 0
            // still shows "赚￥" plus the amount.
            if (!TextUtils.isEmpty(item.agentIncome)
                    && (
                    (UserManager.getInstance().userInfo.agentFlag == 1)

                            ||

                            (
                                    (UserManager.getInstance().userInfo.incomeSwitch == 1)
                                            &&
                                            (UserManager.getInstance().userInfo.incomeFlag == 1)
                            )
            )) {
                mTextAgentIncome.setVisibility(View.VISIBLE);
                mTextAgentIncome.setText(String.format(Locale.getDefault(), "赚￥%s", item.agentIncome));
            } else {
                mTextAgentIncome.setVisibility(View.GONE);
            }
        }
    }

    public static class HomeGridHolderFactory implements IListHoderCreater {
        @Override
        public int getHolderType() {
            return HOLDER_TYPE_DEFAULT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(IDelegateCombinList parent, ViewGroup viewGroup, int viewType) {
            // Inflated with a null parent, so the root gets no layout params from the RecyclerView
            // at inflate time.
            View root = LayoutInflater.from(parent.getRecyclerContext()).inflate(R.layout.pd_list_item_home, null);
            ListViewHolderDefaultHomeForGrid holder = new ListViewHolderDefaultHomeForGrid(root, parent.getRecyclerContext());
            holder.setDelegate(parent);
            return holder;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_root:

                // Tracking calls are handed to ThreadHelper.runInBackground, and navigation is
                // called right after without waiting for that runnable.
                ThreadHelper.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // 记录点击事件
                        EventTracker.trackEvent("EVENT_SINGLE_CLICL", mParentDelegate.getEventTagName());
                        EventTracker.trackAction("dt");
                    }
                });

                // The product is read at click time from the holder's current position rather than
                // captured during the bind.
                PageNavigator.getInstance().navigateToProduct((AliDef.ProductInfo) getParentData(getPosition()));
                break;
        }
    }
}
