/*
 * Pops up a dialog announcing how many beans were won, with the number highlighted, plus a button
 * that opens the order list on its waiting-rebate tab. The count arrives as a string through
 * newInstance, is read in onCreate, and is formatted into a coloured span while onCreateDialog
 * inflates the layout. Both buttons dismiss the dialog held in mDialog, and only the go button
 * also logs an event and starts MyOrderActivity.
 */
package com.sydetia.mryh.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.activity.MyOrderActivity;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.utils.ScreenAdapter;

import java.util.Locale;

public class GiveNaDouFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = GiveNaDouFragment.class.getName();

    private static final String ARG_NADOU_NUM = "arg_nadou_num";
    private Dialog mDialog;
    private String mNadouNum;

    public static GiveNaDouFragment newInstance(String nadouNum) {
        GiveNaDouFragment fragment = new GiveNaDouFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_NADOU_NUM, nadouNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getString with a default also returns "0" when the stored value is null, so
        // passing null to newInstance still shows a number.
        mNadouNum = getArguments().getString(ARG_NADOU_NUM, "0");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is kept in a field so that onClick can dismiss it directly.
        mDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_give_nadou, null);
        initView(view);
        mDialog.setContentView(view);
        return mDialog;
    }

    private void initView(View view) {
        RelativeLayout relativeBj = (RelativeLayout) view.findViewById(R.id.relative_bj);
        ScreenAdapter.setViewSizeByRatio(313, 375, relativeBj, getActivity().getApplicationContext());
        try {
            // If decoding this background runs out of memory, the error is swallowed and the
            // dialog is shown without the background.
            relativeBj.setBackgroundResource(R.mipmap.icon_dialog_lucky_bg);
        }catch (OutOfMemoryError e){

        }
        RelativeLayout relativeGold = (RelativeLayout) view.findViewById(R.id.relative_gold);
        ScreenAdapter.setViewSizeByRatio(151, 375, relativeGold, getActivity().getApplicationContext());

        ImageView imageClose = (ImageView) view.findViewById(R.id.image_close);
        imageClose.setOnClickListener(this);
        Button btnGo = (Button) view.findViewById(R.id.btn_go);
        btnGo.setOnClickListener(this);

        TextView textNadouNum = (TextView) view.findViewById(R.id.text_nadou_num);
        String text = String.format(Locale.getDefault(), "幸运获得%s个拿豆", mNadouNum);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(text);
        // The 4 is the length of the fixed text before %s in the format. For example, "25" gives a
        // span from 4 to 6 that colours just those two digits.
        final int start = 4;
        final int end = start + mNadouNum.length();
        // 0xffffff00 is opaque yellow in ARGB form.
        final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xffffff00);
        ssBuilder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textNadouNum.setText(ssBuilder);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_close:
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                break;
            case R.id.btn_go:
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                EventTracker.trackEvent("EVENT_DIALOG_CLICK", "EVENT_TAKE_BEANS_CLICK");
                // ORDER_WAIT opens the order list filtered to records that have not yet been
                // rebated.
                MyOrderActivity.actionShow(getActivity(), MyOrderFragment.ORDER_WAIT);
                break;
        }
    }
}
