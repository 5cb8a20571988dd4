/*
 * Modal loading dialog that inflates a layout with a rotating image and a message line, and starts
 * the rotation when the dialog is created.
 */
package com.sydetia.mryh.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydetia.mryh.R;

/**
 * 加载等待对话框
 */
public class WaitDialog extends Dialog {

    private Context mContext;
    private TextView tipTextView;
    //显示描述信息
    private String mDialogMessage;

    public WaitDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after this runs, so tipTextView stays null until the dialog is
        // first created.
        init();

    }

    /**
     * 初始化dialog
     */
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wait_loading, null);
        setContentView(view);
        ImageView mLoadingImage = (ImageView) view.findViewById(R.id.img);
        tipTextView = (TextView) view.findViewById(R.id.tipTextView);

        /**
         * 加载动画
         */
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_animation);

        mLoadingImage.startAnimation(hyperspaceJumpAnimation);

        // Applies any message stored through setMeg before creation; a null message shows empty
        // text.
        tipTextView.setText(mDialogMessage);

    }

    /**
     * Stores the message for a later creation and, once the views exist, also updates the visible
     * text at once.
     */
    public void setMeg(String msg) {
        this.mDialogMessage = msg;
        if (tipTextView != null) {
            tipTextView.setText(msg);
        }
    }
}
