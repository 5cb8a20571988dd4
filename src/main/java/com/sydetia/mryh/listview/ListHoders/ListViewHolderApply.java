/*
 * Shows one image row that, when tapped by a logged-in user, opens a web page in
 * WebViewCommonActivity for a result. The URL carries the user's URL-encoded name, code and token
 * plus the app version name. ApplyHolderCreater inflates the row layout with the delegate's
 * context and returns HOLDER_TYPE_APPLY_AGENT as its type.
 */
package com.sydetia.mryh.listview.ListHoders;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.activity.WebViewCommonActivity;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.listview.IDelegateCombinList;
import com.sydetia.mryh.utils.DeviceUtils;
import com.sydetia.mryh.utils.ScreenAdapter;

import java.util.List;
import java.util.Locale;

public class ListViewHolderApply extends BaseListViewHolder {
    /**
     * Must be an Activity, because the click handler casts it to start WebViewCommonActivity for a
     * result.
     */
    private Context mContext;
    private ImageView mRelativeApply;

    public ListViewHolderApply(View view, Context context) {
        super(view);
        mContext = context;
        mRelativeApply = (ImageView) view.findViewById(R.id.relative_apply);
        // Sizes the image once at construction through ScreenAdapter with the fixed values 346, 78
        // and 375.
        ScreenAdapter.adaptSize(346, 78, 375, mRelativeApply, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, List dataList, int position, int type) {
        super.onBindViewHolder(holder, dataList, position, type);
        // Set again on every bind; the handler does not depend on position or data, so every bound
        // row behaves the same.
        mRelativeApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while the user info does not report success.
                if (UserManager.getInstance().userInfo.success) {
                    String urlFormat = "https://tkapp.example/index.php?/ApplyAppAgent/ApplyAppAgent?username=%s&code=%s&tkss=%s&ver=%s&from=android";
                    // Uri.encode percent-encodes each user value so characters such as & or =
                    // cannot break the query; the version name is inserted as is.
                    String url = String.format(Locale.getDefault(),urlFormat,
                            Uri.encode(UserManager.getInstance().userInfo.username)
                            ,Uri.encode(UserManager.getInstance().userInfo.getCode())
                            ,Uri.encode(UserManager.getInstance().userInfo.token)
                            ,DeviceUtils.getVersionName());
                    WebViewCommonActivity.actionShowForResult((Activity) mContext,url,"申请成为合伙人");
                }
            }
        });
    }

    public static class ApplyHolderCreater implements IListHoderCreater {

        @Override
        public int getHolderType() {
            return BaseListViewHolder.HOLDER_TYPE_APPLY_AGENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(IDelegateCombinList delegate, ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(delegate.getRecyclerContext()).inflate(R.layout.pd_list_item_apply_agent, parent, false);
            // The same recycler context serves both the inflater and the holder's mContext, so it
            // is the context cast to Activity on click.
            ListViewHolderApply holder = new ListViewHolderApply(v, delegate.getRecyclerContext());
            holder.setDelegate(delegate);
            return holder;
        }
    }
}
