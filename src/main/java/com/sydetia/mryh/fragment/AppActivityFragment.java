/*
 * Shows a promotional image as a dialog and, on tap, hands its action and share details to the
 * page navigator. newInstance packs seven values into the fragment arguments, onCreate copies them
 * into fields, and onCreateDialog builds the dialog and starts loading the image. The dialog gets
 * its content view and is shown only from the image-load success callback. A tap on the image or
 * the close icon dismisses it, and only the image tap also records an event and navigates.
 */
package com.sydetia.mryh.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.utils.GlideHelper;
import com.sydetia.mryh.views.ViewShareLink;

public class AppActivityFragment extends DialogFragment implements View.OnClickListener{
    private static final String TAG = AppActivityFragment.class.getName();

    private static final String ARGS_IMAGE_URL = "image_url";
    private static final String ARGS_ACTION_URL = "action_url";
    private static final String ARGS_SHARE_TITLE = "share_title";
    private static final String ARGS_SHARE_TEXT = "share_text";
    private static final String ARGS_SHARE_URL = "share_url";
    private static final String ARGS_SHARE_IMAGE_URL = "share_image_url";
    private static final String ARGS_ISLOGIN = "islogin";

    private String mImageUrl;
    private String mActionUrl;
    private String mShareTitle;
    private String mShareText;
    private String mShareUrl;
    private String mShareImgUrl;
    private boolean mIslogin;

    private ImageView mImageClose;

    /**
     * Use this factory rather than the constructor, because onCreate reads every value back from
     * the arguments Bundle and expects it to be present.
     */
    public static AppActivityFragment newInstance(String imageUrl, String actionUrl, String shareTitle, String shareText, String shareImageUrl , String shareUrl, boolean islogin){
        AppActivityFragment fragment = new AppActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_IMAGE_URL, imageUrl);
        bundle.putString(ARGS_ACTION_URL, actionUrl);
        bundle.putString(ARGS_SHARE_TITLE, shareTitle);
        bundle.putString(ARGS_SHARE_TEXT, shareText);
        bundle.putString(ARGS_SHARE_URL, shareUrl);
        bundle.putString(ARGS_SHARE_IMAGE_URL, shareImageUrl);
        bundle.putBoolean(ARGS_ISLOGIN, islogin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key yields null for each string and false for the login flag, so any of these
        // fields may be null later.
        mImageUrl = getArguments().getString(ARGS_IMAGE_URL, null);
        mActionUrl = getArguments().getString(ARGS_ACTION_URL, null);
        mShareTitle = getArguments().getString(ARGS_SHARE_TITLE, null);
        mShareText = getArguments().getString(ARGS_SHARE_TEXT, null);
        mShareImgUrl = getArguments().getString(ARGS_SHARE_IMAGE_URL, null);
        mShareUrl = getArguments().getString(ARGS_SHARE_URL, null);
        mIslogin = getArguments().getBoolean(ARGS_ISLOGIN);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated without a parent and is not yet attached, because initView attaches
        // it only after the image loads.
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_activity, null);
        initView(view, dialog);
        return dialog;
    }

    private void initView(final View view,final Dialog dialog) {
        ImageView imageActivity = (ImageView) view.findViewById(R.id.image_activity);
        mImageClose = (ImageView) view.findViewById(R.id.image_close);
        imageActivity.setOnClickListener(this);
        mImageClose.setOnClickListener(this);

        // the dialog is only shown once the activity image has loaded: till then its window stays hidden
        dialog.getWindow().getDecorView().setVisibility(View.GONE);
        // The close icon is made visible only in this success callback, together with attaching
        // the view and showing the dialog, so nothing of the dialog appears if the image never
        // reports success.
        GlideHelper.loadImageFullWidthWithCallback(getActivity(), mImageUrl, imageActivity, new GlideHelper.Callback() {
            @Override
            public void loadImageSuccess() {
                // This guards against a close-icon field or dialog that is missing by the time the
                // asynchronous load completes.
                if (mImageClose != null && dialog != null){
                    mImageClose.setVisibility(View.VISIBLE);
                    dialog.setContentView(view);
                    dialog.show();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_activity:
                // dismissAllowingStateLoss is used so that dismissing after the activity has saved
                // its state does not throw.
                this.dismissAllowingStateLoss();
                EventTracker.trackEvent("EVENT_DIALOG_CLICK", "EVENT_ACTIVITY_CLICK");
                ViewShareLink.ShareData shareData = new ViewShareLink.ShareData();
                shareData.url = mActionUrl;
                shareData.title = mShareTitle;
                // The share text goes into shareTitle, while the share title goes into title and
                // the action URL into url, so keep this mapping when adding fields.
                shareData.shareTitle = mShareText;
                shareData.imageUrl = mShareImgUrl;
                shareData.shareUrl = mShareUrl;
                // The login flag passed to newInstance becomes the enabled flag of the share data.
                shareData.enabled = mIslogin;
                PageNavigator.getInstance().navigate(shareData);
                break;
            case R.id.image_close:
                this.dismissAllowingStateLoss();
                break;
        }
    }
}
