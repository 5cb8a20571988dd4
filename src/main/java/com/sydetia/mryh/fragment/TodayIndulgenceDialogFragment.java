/*
 * Shows a promotional product popup with a title, a special price and a struck-out original price.
 * The newInstance factory packs a title, two prices, a goods id and an image URL into the fragment
 * arguments, and onCreate reads them back into fields. onCreateDialog then builds a styled Dialog,
 * and initView must run before initData because initData writes into the views that initView looks
 * up. Tapping the go button dismisses the dialog, logs an event and opens the product by id, while
 * the close image only dismisses it.
 */
package com.sydetia.mryh.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.utils.GlideHelper;
import com.sydetia.mryh.utils.ImageUrlHelper;
import com.sydetia.mryh.utils.PriceFormatter;
import com.sydetia.mryh.utils.ScreenAdapter;
import com.sydetia.mryh.utils.ViewUtils;

public class TodayIndulgenceDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys shared by newInstance and onCreate; renaming a key on only one side makes
     * onCreate fall back to its default or null.
     */
    private static final String DIALOG_EXTRA_TITLE = "dialog_extra_title";
    private static final String DIALOG_EXTRA_TEHUI_PRICE = "dialog_extra_tehui_price";
    private static final String DIALOG_EXTRA_ORG_PRICE = "dialog_extra_org_price";
    private static final String DIALOG_EXTRA_ID = "dialog_extra_id";
    private static final String DIALOG_EXTRA_IMAGE_URL = "dialog_extra_image_url";

    private String mTitle;
    private String mTehuiPrice;
    private String mOrgPrice;
    private String mGoodsId;
    private String mImageUrl;

    private Dialog mDialog;
    private TextView mTextTitle;
    private TextView mTextTeHuiPrice;
    private TextView mTextOrgPrice;
    private ImageView mImageGoods;

    /**
     * Values go through the argument Bundle rather than straight into fields, so they are still
     * available when the framework recreates the fragment.
     */
    public static TodayIndulgenceDialogFragment newInstance(String title, String tehuiPrice, String orgPrice, String id, String imageUrl) {
        TodayIndulgenceDialogFragment fragment = new TodayIndulgenceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DIALOG_EXTRA_TITLE, title);
        bundle.putString(DIALOG_EXTRA_TEHUI_PRICE, tehuiPrice);
        bundle.putString(DIALOG_EXTRA_ORG_PRICE, orgPrice);
        bundle.putString(DIALOG_EXTRA_ID, id);
        bundle.putString(DIALOG_EXTRA_IMAGE_URL, imageUrl);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title defaults to empty and both prices default to "0" when a key is absent or null,
        // while goods id and image URL stay null; initData and onClick check for those nulls
        // before use.
        mTitle = getArguments().getString(DIALOG_EXTRA_TITLE, "");
        mTehuiPrice = getArguments().getString(DIALOG_EXTRA_TEHUI_PRICE, "0");
        mOrgPrice = getArguments().getString(DIALOG_EXTRA_ORG_PRICE, "0");
        mGoodsId = getArguments().getString(DIALOG_EXTRA_ID);
        mImageUrl = getArguments().getString(DIALOG_EXTRA_IMAGE_URL);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The Dialog is kept in mDialog so onClick can dismiss it; its content view is set only
        // after both init steps have filled the inflated layout.
        mDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_today_indulgence, null);
        initView(view);
        initData();
        mDialog.setContentView(view);
        return mDialog;
    }

    private void initView(View mainView) {
        ImageView imageBear = (ImageView) mainView.findViewById(R.id.image_bear);
        RelativeLayout relativeBj = (RelativeLayout) mainView.findViewById(R.id.relative_dialog_bg);
        ImageView imageToday = (ImageView) mainView.findViewById(R.id.image_today);
        mImageGoods = (ImageView) mainView.findViewById(R.id.image_goods);
        mTextTeHuiPrice = (TextView) mainView.findViewById(R.id.text_tehui_price);
        mTextOrgPrice = (TextView) mainView.findViewById(R.id.text_org_price);
        mTextTitle = (TextView) mainView.findViewById(R.id.text_title);
        ScreenAdapter.adaptSize(141, 103, 375, imageBear, getActivity().getApplicationContext());
        ScreenAdapter.adaptSize(313, 396, 375, relativeBj, getActivity().getApplicationContext());
        ScreenAdapter.adaptSize(201, 48, 375, imageToday, getActivity().getApplicationContext());
        // An OutOfMemoryError while loading the background resource is swallowed, so the dialog
        // still opens without that background.
        try {
            relativeBj.setBackgroundResource(R.mipmap.icon_dialog_bg);
        } catch (OutOfMemoryError e) {

        }
        ScreenAdapter.adaptSize(184, 175, 375, mImageGoods, getActivity().getApplicationContext());

        Button btnGo = (Button) mainView.findViewById(R.id.btn_go);
        btnGo.setOnClickListener(this);
        ImageView imageClose = (ImageView) mainView.findViewById(R.id.image_close);
        imageClose.setOnClickListener(this);
    }

    private void initData() {
        // With no URL, no image load is started and the goods image keeps whatever the layout
        // gives it.
        if (mImageUrl != null) {
            GlideHelper.loadImage(getActivity(),
                    ImageUrlHelper.cleanUrl(mImageUrl), mImageGoods, R.mipmap.ic_loading_large);
        }
        if (mTitle != null) {
            mTextTitle.setText(mTitle);
        }
        if (mTehuiPrice != null) {
            String priceStr = PriceFormatter.formatPrice(mTehuiPrice);
            // The label "特惠价：" is four characters long, so the span runs from index 4 to 4 plus
            // the price length and styles only the number; for example, a formatted price of
            // "9.90" covers indices 4 to 8 and leaves the trailing "元" unstyled.
            SpannableString ss = new SpannableString("特惠价：" + priceStr + "元");
            ss.setSpan(new TextAppearanceSpan(getActivity().getApplicationContext(), R.style.style_text_dialog_price1), 4, 4 + priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextTeHuiPrice.setText(ss, TextView.BufferType.SPANNABLE);
        }
        if (mOrgPrice != null) {
            String priceStr = PriceFormatter.formatPrice(mOrgPrice);
            // "原价：" is three characters long, so this span starts at index 3 instead of 4.
            SpannableString ss = new SpannableString("原价：" + priceStr + "元");
            ss.setSpan(new TextAppearanceSpan(getActivity().getApplicationContext(), R.style.style_text_dialog_price2), 3, 3 + priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextOrgPrice.setText(ss, TextView.BufferType.SPANNABLE);
            // setFlags replaces the paint's flags outright, so anti-aliasing is listed again next
            // to the strike-through that marks the original price as crossed out.
            mTextOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go:
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // The click event is logged on every tap of the go button, even when no goods id
                // exists and no product is opened.
                EventTracker.trackEvent("EVENT_DIALOG_CLICK", "EVENT_TODAY_INDULGENCE_CLICK");
                if (mGoodsId != null) {
                    ViewUtils.loadProductInfo(mGoodsId);
                }
                break;
            case R.id.image_close:
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                break;
        }
    }
}
