/*
 * Shows photos, each with a checkbox, and tracks the checked ones as RankedItem entries in
 * mWaitUploadPhotos. Each holder is its own checkbox listener. On every change it adds or removes
 * its item, sorts the list, updates the "已选N张" label and passes the whole list to the
 * ISaveSelectPhoto listener. Binding matches each URL against the selected list so that recycled
 * holders show the right state, and position 0 is checked on the very first bind.
 */
package com.sydetia.mryh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.data.RankedItem;
import com.sydetia.mryh.utils.GlideHelper;
import com.sydetia.mryh.utils.ImageUrlHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectPhotoAdapter extends RecyclerView.Adapter<SelectPhotoAdapter.SelectViewHolder> {

    private Context mContext;
    private List<String> mListImage;
    /**
     * The list stays sorted after each change, and this same list instance is handed to the save
     * listener.
     */
    private List<RankedItem> mWaitUploadPhotos = new ArrayList<>();
    private TextView mTextSelectNum;
    private ISaveSelectPhoto mSave;
    private boolean mFirstChecked; // 第一张图片只在第一次显示时默认选中

    public SelectPhotoAdapter(Context context, TextView textSelectPic, List<String> list) {
        mContext = context;
        mTextSelectNum = textSelectPic;
        mListImage = list;
    }

    @Override
    public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_photo, null);
        return new SelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectViewHolder holder, int position) {
        // The image is loaded from the cleaned URL, but matching against selected items uses the
        // raw string.
        GlideHelper.loadImage(mContext, ImageUrlHelper.cleanUrl(mListImage.get(position)),
                holder.mImagePhoto, R.mipmap.ic_loading_large);
        // currentPosition and mPhoto must be set before setChecked below, because setChecked can
        // fire onCheckedChanged, which reads both.
        holder.currentPosition = position;
        holder.mPhoto = new RankedItem(); // 这一张已选中时用选中列表里的那一项
        // If the URL is already selected, the holder takes that exact instance so that unchecking
        // removes it. Otherwise the fresh RankedItem is not in the list, and the box starts
        // unchecked.
        for (RankedItem pic : mWaitUploadPhotos) {
            if (pic.getName().equals(mListImage.get(position))) {
                holder.mPhoto = pic;
            }
        }
        holder.mCheckPhoto.setChecked(mWaitUploadPhotos.contains(holder.mPhoto));
        // On the first bind of position 0, checking the box fires the listener, which adds the
        // photo and updates the count.
        if (position == 0 && !mFirstChecked) {
            mFirstChecked = true;
            holder.mCheckPhoto.setChecked(true);
        }
    }

    @Override
    public int getItemCount() {
        return mListImage != null ? mListImage.size() : 0;
    }

    class SelectViewHolder extends RecyclerView.ViewHolder implements CheckBox.OnCheckedChangeListener {

        ImageView mImagePhoto;
        ImageView mImageBg;
        CheckBox mCheckPhoto;
        int currentPosition;
        RankedItem mPhoto;

        public SelectViewHolder(View itemView) {
            super(itemView);
            mImagePhoto = (ImageView) itemView.findViewById(R.id.image_photo);
            mImageBg = (ImageView) itemView.findViewById(R.id.image_bg);
            mCheckPhoto = (CheckBox) itemView.findViewById(R.id.check_photo);
            mCheckPhoto.setOnCheckedChangeListener(this);
            mPhoto = new RankedItem();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // The rank is the list position, and Collections.sort below orders items by
                // RankedItem's natural ordering.
                mPhoto.setName(mListImage.get(currentPosition));
                mPhoto.setRank(currentPosition);
                // This guard avoids a duplicate entry when an item that is already selected is
                // checked again.
                if (!mWaitUploadPhotos.contains(mPhoto)) {
                    mWaitUploadPhotos.add(mPhoto);
                }
                mImageBg.setVisibility(View.VISIBLE);
                // Setting the state it already has does not fire the listener again, because
                // CompoundButton only notifies on an actual change.
                mCheckPhoto.setChecked(true);
            } else {
                // The item is removed only when the holder's item belongs to this row's URL.
                if (mListImage.get(currentPosition).equals(mPhoto.getName())) {
                    mWaitUploadPhotos.remove(mPhoto);
                }
                mImageBg.setVisibility(View.GONE);
                mCheckPhoto.setChecked(false);
            }
            Collections.sort(mWaitUploadPhotos);
            // With three selected, the label reads 已选3张.
            mTextSelectNum.setText("已选" + mWaitUploadPhotos.size() + "张");
            if (mSave != null) {
                mSave.saveSelectPhoto(mWaitUploadPhotos);
            }
        }
    }

    public void setSaveSelectPhoto(ISaveSelectPhoto savePhoto) {
        mSave = savePhoto;
    }

    public interface ISaveSelectPhoto {
        void saveSelectPhoto(List<RankedItem> photos);
    }
}
