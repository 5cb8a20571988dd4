/*
 * A ListView-style adapter for the category list that shows an icon and a name for each
 * BannerInfo. It keeps the caller's list by reference, and getView reuses recycled rows through a
 * holder stored in the view's tag.
 */
package com.sydetia.mryh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.model.BannerInfo;

import java.util.List;

/**
 * 类目的适配器
 */
public class SortAdapter extends BaseAdapter {

    private Context mContext;
    private List<BannerInfo> mList;

    public SortAdapter(Context context, List<BannerInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, or this throws.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortViewHolder holder;
        // A row is inflated only when there is none to recycle. The holder is stored as the tag so
        // that recycled rows skip findViewById.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort, null);
            holder = new SortViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image_sort);
            holder.text = (TextView) convertView.findViewById(R.id.text_sort);
            convertView.setTag(holder);
        } else {
            holder = (SortViewHolder) convertView.getTag();
        }
        // The icon and text are set on every call, so a recycled row never keeps another item's
        // content.
        holder.image.setImageResource(mList.get(position).getIconResId());
        holder.text.setText(mList.get(position).getName());
        return convertView;
    }

    class SortViewHolder {
        ImageView image;
        TextView text;
    }
}
