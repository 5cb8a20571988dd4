/*
 * A RecyclerView adapter that shows a list of goods items, each with an image, a title, an
 * optional coupon badge, a struck-through original price and a styled real price. setData copies
 * the given items into the adapter's own list and onBindViewHolder reads from that list by
 * position. Tapping a row records a tracking event and then opens product info for that item's id.
 * setData does not notify the RecyclerView, so the caller must trigger a refresh after calling it.
 */
package com.sydetia.mryh.adapter;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.data.CloudDataManager;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.ui.RoundAngleImageView;
import com.sydetia.mryh.utils.GlideHelper;
import com.sydetia.mryh.utils.PriceFormatter;
import com.sydetia.mryh.utils.ScreenAdapter;
import com.sydetia.mryh.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IndulgenceTodayAdapter extends RecyclerView.Adapter<IndulgenceTodayAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The adapter owns this list: setData refills it and never keeps the caller's list, so later
     * changes to the caller's list do not show here.
     */
    private List<CloudDataManager.GoodsItem> mList = new ArrayList<>();

    public IndulgenceTodayAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clears the list before copying into it, and passing null makes addAll throw. No notify call
     * is made here.
     */
    public void setData(List<CloudDataManager.GoodsItem> list) {
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_indulgence, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        GlideHelper.loadImage(mContext, mList.get(position).productPic, holder.mImagePic, R.mipmap.ic_loading_large);
        holder.mTextTitle.setText(mList.get(position).title);

        String quanPrice = mList.get(position).couponPrice;
        // The badge appears only for a non-empty value other than the literal "0", so "0.0" still
        // shows as 券0元. Double.valueOf throws on non-numeric text, and %.0f rounds half up, so
        // "15.5" becomes 券16元.
        if (!TextUtils.isEmpty(quanPrice) && !("0".equals(quanPrice))) {
            holder.mTextQuanPrice.setVisibility(View.VISIBLE);
            String format = String.format(Locale.getDefault(), "券%.0f元", Double.valueOf(quanPrice));
            holder.mTextQuanPrice.setText(format);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a
            // coupon keep the same layout.
            holder.mTextQuanPrice.setVisibility(View.INVISIBLE);
        }

        holder.mTextOrgPrice.setText(PriceFormatter.formatPrice(mList.get(position).productPrice));
        // setFlags replaces every paint flag, so anti-aliasing is passed in again alongside the
        // strike-through. The flags are reapplied on each bind because the views are recycled.
        holder.mTextOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The text shown as the real price is "￥" followed by the formatted buyCount value.
        String realPrice = String.format(Locale.getDefault(), "￥%s",
                PriceFormatter.formatPrice(mList.get(position).buyCount));
        SpannableString spanRealPrice = new SpannableString(realPrice);
        String strings[] = realPrice.split("\\.");
        // The first span covers only index 0, the "￥" sign, giving it the smaller price style.
        spanRealPrice.setSpan(new TextAppearanceSpan(mContext, R.style.style_list_item_price2), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With exactly one dot, the part after it gets the same style. For "￥12.50", the split
        // gives "￥12" and "50", so the span runs from 4 to 6 and covers "50".
        if (strings.length == 2) {
            spanRealPrice.setSpan(new TextAppearanceSpan(mContext, R.style.style_list_item_price2),
                    strings[0].length() + 1, realPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.mTextRealPrice.setText(spanRealPrice, TextView.BufferType.SPANNABLE);

        // A new listener is attached on every bind and captures the position given at bind time,
        // which it uses to look up the product id.
        holder.mLinearRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.recordEvent("EVENT_COUNT_TODAY_MUST_BUY");
                ViewUtils.loadProductInfo(mList.get(position).productId);
            }
        });
    }

    /**
     * A non-static inner class so the constructor can read mContext when it scales the views.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mLinearRoot;
        RelativeLayout mRelativeImg;
        RoundAngleImageView mImagePic;
        ImageView mImageIcon;
        TextView mTextTitle;
        TextView mTextQuanPrice;
        TextView mTextRealPrice;
        TextView mTextOrgPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            mImagePic = (RoundAngleImageView) itemView.findViewById(R.id.image_pic);
            mLinearRoot = (LinearLayout) itemView.findViewById(R.id.linear_bj);
            // The root width and the image box size are set from the ratio 120 to 375 by
            // ScreenAdapter, once per created holder and not on each bind.
            ScreenAdapter.setViewWidthByRatio(120, 375, mLinearRoot, mContext);
            mRelativeImg = (RelativeLayout) itemView.findViewById(R.id.relative_image);
            ScreenAdapter.setViewSizeByRatio(120, 375, mRelativeImg, mContext);
            mImageIcon = (ImageView) itemView.findViewById(R.id.image_icon);
            mTextTitle = (TextView) itemView.findViewById(R.id.text_title);
            mTextQuanPrice = (TextView) itemView.findViewById(R.id.text_quan_price);
            mTextRealPrice = (TextView) itemView.findViewById(R.id.text_real_price);
            mTextOrgPrice = (TextView) itemView.findViewById(R.id.text_org_price);
        }
    }
}
