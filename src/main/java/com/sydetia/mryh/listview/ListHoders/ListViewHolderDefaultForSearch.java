/*
 * Binds product search results, each an AliDef.ProductInfo, into a grid cell. The constructor
 * caches the cell views, sizes the background and picture with ScreenAdapter once, and registers
 * the holder itself as the root's click listener. onBindViewHolder loads the image through
 * GlideHelper and fills in the sales count, coupon, video marker, styled sale price, shortened
 * title, struck-through original price, shop badge, and an income line that depends on the current
 * user in UserManager. A click logs tracking events and asks PageNavigator to open the product at
 * the holder's position.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetia.mryh.API.AliDef;
import com.sydetia.mryh.R;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.listview.IDelegateCombinList;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.utils.GlideHelper;
import com.sydetia.mryh.utils.ScreenAdapter;
import com.sydetia.mryh.utils.PriceFormatter;
import com.sydetia.mryh.utils.ImageUrlHelper;

import java.util.List;
import java.util.Locale;

public class ListViewHolderDefaultForSearch extends BaseListViewHolder implements View.OnClickListener {

    private final static String TAG = "ListViewHolderDefault";

    /**
     * Root of the cell; it carries the click listener, so a tap anywhere on the cell reaches
     * onClick.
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

    LinearLayout mLinearBj;

    LinearLayout mLinearNaquan;

    ImageView mImagePlay;

    TextView mTextIncome;

    public ListViewHolderDefaultForSearch(View itemRoot, Context context) {
        super(itemRoot);
        mRoot = itemRoot;
        mPic = (ImageView) itemRoot.findViewById(R.id.list_item_pic);
        mPicTmall = (ImageView) itemRoot.findViewById(R.id.list_item_tmall_ico);
        mTitle = (TextView) itemRoot.findViewById(R.id.list_item_title);
        mSalePirce = (TextView) itemRoot.findViewById(R.id.list_item_sale_price);
        mOrgPrice = (TextView) itemRoot.findViewById(R.id.list_item_org_price);
        mCpnPrice = (TextView) itemRoot.findViewById(R.id.list_item_cpn_price);
        mPicQuanIcon = (ImageView) itemRoot.findViewById(R.id.list_item_quan_pic);
        mSaleNum = (TextView) itemRoot.findViewById(R.id.list_item_sale_num);
        mGoodCent = (TextView) itemRoot.findViewById(R.id.list_item_good_cent);
        mLinearBj = (LinearLayout) itemRoot.findViewById(R.id.linear_bj);

        // The holder itself is the listener, and onClick dispatches on the clicked view's id.
        mRoot.setOnClickListener(this);

        // Sizing is applied once per holder at creation, so recycled cells keep it across binds.
        ScreenAdapter.setViewWidthByRatio(170, 375, mLinearBj, context);

        ScreenAdapter.setViewSizeByRatio(170, 375, mPic, context);

        mLinearNaquan = (LinearLayout) itemRoot.findViewById(R.id.linear_naquan);

        mImagePlay = (ImageView) itemRoot.findViewById(R.id.image_play);
        mTextIncome = (TextView) itemRoot.findViewById(R.id.text_search_income);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Acts only when the root's id is list_item_root; a click with any other id falls
            // through and does nothing.
            case R.id.list_item_root:
                // Both tracking and navigation are skipped when there is no data at the holder's
                // current position.
                if (getParentData(getPosition()) != null) {
                    // 记录点击事件
                    EventTracker.trackEvent("EVENT_SINGLE_CLICL", mParentDelegate.getEventTagName());
                    EventTracker.trackAction("dt");

                    // The product is read again at click time, not captured at bind time, so it is
                    // whatever sits at the holder's current position.
                    PageNavigator.getInstance().navigateToProduct((AliDef.ProductInfo) getParentData(getPosition()));
                }
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, List mDatas, int position, int viewType) {
        ListViewHolderDefaultForSearch defViewHolder = (ListViewHolderDefaultForSearch) holder;
        // A null entry skips the whole bind, and the views keep the content from their previous
        // bind.
        final AliDef.ProductInfo item = (AliDef.ProductInfo) mDatas.get(position);
        if (null != item) {
            GlideHelper.loadImage(getRecyclerContext(), ImageUrlHelper.cleanUrl(item.picUrl), defViewHolder.mPic, R.mipmap.ic_loading_large);


            defViewHolder.mSaleNum.setText("月销:" + item.monthSales);

            // The coupon shows only for a non-empty amount that is not exactly the string "0";
            // "0.0" passes the check and shows 券0元. %.0f rounds half up, so "5.0" gives 券5元 and
            // "2.5" gives 券3元. A non-numeric amount makes Double.valueOf throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(item.couponAmount) && !item.couponAmount.equals("0")) {
                String couponStr = String.format(Locale.getDefault(), "券%.0f元", Double.valueOf(item.couponAmount));
                defViewHolder.mCpnPrice.setText(couponStr);
                defViewHolder.mLinearNaquan.setVisibility(View.VISIBLE);
            } else {
                defViewHolder.mLinearNaquan.setVisibility(View.GONE);
            }

            // The play marker shows for any non-empty video URL. When there is none, GONE removes
            // its space.
            if (item.videoUrl != null && !TextUtils.isEmpty(item.videoUrl)) {
                defViewHolder.mImagePlay.setVisibility(View.VISIBLE);
            } else {
                defViewHolder.mImagePlay.setVisibility(View.GONE);
            }

            // Built before the emptiness check so that the plain-text branch can reuse it.
            String priceWithFlag = String.format(Locale.getDefault(), "￥%s", PriceFormatter.formatPrice(item.price));

            if (!TextUtils.isEmpty(item.price)) {
                SpannableString priceText = new SpannableString(priceWithFlag);

                // Splitting on a literal dot separates the decimals: for "￥12.50" the parts are
                // "￥12" and "50".
                String[] endSuffix = priceWithFlag.split("\\.");

                // Styles only the first character, the currency sign.
                priceText.setSpan(new TextAppearanceSpan(getRecyclerContext(),
                                R.style.style_list_item_price1),
                        0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                // With exactly one dot, the decimals get the same style. The start is
                // "￥12".length() + 1 = 4 and the end is 6, covering "50", while the integer digits
                // keep the view's own style. A price with no dot, or with several, only gets the
                // sign styled.
                if (endSuffix.length == 2) {
                    priceText.setSpan(new TextAppearanceSpan(getRecyclerContext(),
                                    R.style.style_list_item_price1),
                            endSuffix[0].length() + 1
                            , priceWithFlag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                defViewHolder.mSalePirce.setText(priceText, TextView.BufferType.SPANNABLE);
            } else {
                defViewHolder.mSalePirce.setText(priceWithFlag);
            }


            // Titles longer than 25 characters are cut to the first 24 plus "...", so a
            // 30-character title shows as 27 characters. A title of exactly 25 is shown whole, and
            // a null title throws here.
            if (item.title.length() > 25) {
                String newTitle = TextUtils.substring(item.title, 0, 24) + "...";
                defViewHolder.mTitle.setText(newTitle);
            } else {
                defViewHolder.mTitle.setText(item.title);
            }

            defViewHolder.mOrgPrice.setText("￥" + PriceFormatter.formatPrice(item.originalPrice));
            // setFlags replaces every paint flag with strike-through plus anti-alias, so any other
            // flags the paint had are cleared.
            defViewHolder.mOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


            // qqgFlag "1" wins over jyjFlag "1". Only when neither is set does shopType choose the
            // fallback badge: "0" gives one icon, and any other value, null included, gives the
            // other.
            if (TextUtils.equals(item.shopType, "0")) {
                if (TextUtils.equals(item.qqgFlag, "1")) {
                    defViewHolder.mPicTmall.setBackgroundResource(R.mipmap.qqg_icon);
                } else if (TextUtils.equals(item.jyjFlag, "1")) {
                    defViewHolder.mPicTmall.setBackgroundResource(R.mipmap.jyj_icon);
                } else {
                    defViewHolder.mPicTmall.setBackgroundResource(R.mipmap.icon_detail_taobao);
                }
            } else {
                if (TextUtils.equals(item.qqgFlag, "1")) {
                    defViewHolder.mPicTmall.setBackgroundResource(R.mipmap.qqg_icon);
                } else if (TextUtils.equals(item.jyjFlag, "1")) {
                    defViewHolder.mPicTmall.setBackgroundResource(R.mipmap.jyj_icon);
                } else {
                    defViewHolder.mPicTmall.setBackgroundResource(R.mipmap.icon_detail_tmall);
                }
            }

            // The income line shows only when agentIncome is non-empty and either agentFlag is 1
            // or both incomeSwitch and incomeFlag are 1. For example, agentFlag 0, incomeSwitch 1
            // and incomeFlag 0 hides it. userInfo is read from the UserManager singleton on every
            // bind.
            if (!TextUtils.isEmpty(item.agentIncome) && (

                    (UserManager.getInstance().userInfo.agentFlag == 1)

                            ||

                            (
                                    (UserManager.getInstance().userInfo.incomeSwitch == 1)
                                            &&
                                            (UserManager.getInstance().userInfo.incomeFlag == 1)
                            )

            )) {
                mTextIncome.setVisibility(View.VISIBLE);
                mTextIncome.setText(String.format(Locale.getDefault(), "赚￥%s", item.agentIncome));
            } else {
                mTextIncome.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates pd_grid_item_view without attaching it and passes the recycler context, which the
     * constructor needs for sizing.
     */
    public static class SearchHolderFactory implements IListHoderCreater {
        @Override
        public int getHolderType() {
            return HOLDER_TYPE_DEFAULT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(IDelegateCombinList parent, ViewGroup viewGroup, int viewType) {
            View itemRoot = LayoutInflater.from(parent.getRecyclerContext()).inflate(R.layout.pd_grid_item_view, viewGroup, false);
            ListViewHolderDefaultForSearch holder = new ListViewHolderDefaultForSearch(itemRoot, parent.getRecyclerContext());
            holder.setDelegate(parent);
            return holder;
        }
    }


}
