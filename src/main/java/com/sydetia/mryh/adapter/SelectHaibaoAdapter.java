/*
 * Shows a list of image URLs in which at most one can be marked as selected. Tapping the selector
 * icon stores that position and rebinds every row, and while the selected row is being bound it
 * reports its URL to the IGetSelectHaibao listener. Tapping the image itself opens
 * ImageDetailActivity for that URL, which needs the context to be an Activity.
 */
package com.sydetia.mryh.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.activity.ImageDetailActivity;
import com.sydetia.mryh.utils.GlideHelper;

import java.util.List;

public class SelectHaibaoAdapter extends RecyclerView.Adapter<SelectHaibaoAdapter.SelectHaibaoViewHolder> {

    private Context mContext;
    private List<String> mList;
    /**
     * A value of -1 means nothing is selected, so the listener is not called until the first tap.
     */
    private int mSelectedPosition = -1;
    private IGetSelectHaibao mGetSelectHaibao;

    public SelectHaibaoAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> list) {
        // The caller's list is kept by reference, not copied.
        mList = list;
        notifyDataSetChanged();
    }

    public void setSelectHaibao(IGetSelectHaibao getSelectHaibao) {
        mGetSelectHaibao = getSelectHaibao;
    }

    @Override
    public SelectHaibaoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_haibao, null);
        return new SelectHaibaoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectHaibaoViewHolder holder, final int position) {
        GlideHelper.loadImageFullWidthWithPlaceholder(mContext, mList.get(position),R.mipmap.ic_loading_large, holder.mImageHaibao);
        if (position == mSelectedPosition) {
            holder.mImageSelect.setSelected(true);
            // The callback runs from inside binding, so it can fire again each time the selected
            // row is rebound, for example on scrolling back to it.
            if (mGetSelectHaibao != null) {
                mGetSelectHaibao.getSelectedHaibao(mList.get(position));
            }
        } else {
            holder.mImageSelect.setSelected(false);
        }

        holder.mImageSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full notifyDataSetChanged clears the old row's selected state and sets the
                // new one in a single pass.
                mSelectedPosition = position;
                notifyDataSetChanged();
            }
        });

        holder.mImageHaibao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException if the adapter was built with a non-Activity
                // context.
                ImageDetailActivity.actionShow((Activity) mContext, mList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    static class SelectHaibaoViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageHaibao;
        ImageView mImageSelect;

        private SelectHaibaoViewHolder(View itemView) {
            super(itemView);
            mImageHaibao = (ImageView) itemView.findViewById(R.id.image_haibao);
            mImageSelect = (ImageView) itemView.findViewById(R.id.image_select);
        }
    }

    public interface IGetSelectHaibao {
        void getSelectedHaibao(String haibaoUrl);
    }
}
