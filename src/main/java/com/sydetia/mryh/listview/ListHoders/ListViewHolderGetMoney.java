/*
 * Builds the list row that shows a single tappable banner image for a promotion page. The creator
 * inflates the row and hands it the list delegate. Each bind installs a click handler that builds
 * a query URL from the signed-in user's name, code and token and the app version, then opens it in
 * the in-app web view activity. The context given to the constructor must be an Activity, because
 * the click handler casts it to one to start the web view for a result.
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

public class ListViewHolderGetMoney extends BaseListViewHolder{

    private ImageView mRelativeApply;
    private Context mContext;

    public ListViewHolderGetMoney(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mRelativeApply = (ImageView) itemView.findViewById(R.id.relative_apply);
        // Sizes the banner image through ScreenAdapter so it scales with the device screen.
        ScreenAdapter.adaptSize(346,78,375,mRelativeApply,context);
    }

    public static class GetMoneyCreator implements IListHoderCreater {

        @Override
        public int getHolderType() {
            return HOLDER_TYPE_GET_MONEY;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(IDelegateCombinList delegate, ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false because the RecyclerView attaches item views
            // itself; the parent is passed only so the layout params resolve.
            View itemView = LayoutInflater.from(delegate.getRecyclerContext()).inflate(R.layout.pd_list_item_get_money, parent, false);
            ListViewHolderGetMoney holder = new ListViewHolderGetMoney(itemView, delegate.getRecyclerContext());
            holder.setDelegate(delegate);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final List<Object> mData, int position,int listViewType) {
        super.onBindViewHolder(viewHolder,mData,position,listViewType);
        // The listener is set again on every bind and replaces the previous one, so a recycled row
        // never keeps an older handler.
        mRelativeApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built at click time, so it uses whatever user info UserManager holds
                // at that moment. Each user field is passed through Uri.encode so characters such
                // as '&' or '=' cannot break the query string. The version name is inserted
                // without encoding.
                String url = String.format(Locale.getDefault(),
                        "https://promo.example/index.php?" +
                                "/ApplyAppAgent/" +
                                "app_detail?username=%s&code=%s&tkss=%s&ver=%s&from=android",
                        Uri.encode(UserManager.getInstance().userInfo.username),
                        Uri.encode(UserManager.getInstance().userInfo.getCode()),
                        Uri.encode(UserManager.getInstance().userInfo.token),
                        DeviceUtils.getVersionName());
                // Throws ClassCastException if mContext is not an Activity. The string argument is
                // the title shown by the web view activity.
                WebViewCommonActivity.actionShowForResult((Activity) mContext, url,"推广赚钱");
            }
        });
    }

}
