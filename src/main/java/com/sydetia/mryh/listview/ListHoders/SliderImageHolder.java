/*
 * Shows one goods item's image in a banner slide. createView inflates and keeps the ImageView, and
 * UpdateUI must come after it to load that item's img URL into the view.
 */
package com.sydetia.mryh.listview.ListHoders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.sydetia.mryh.R;
import com.sydetia.mryh.data.CloudDataManager;
import com.sydetia.mryh.utils.GlideHelper;

public class SliderImageHolder implements Holder {

    ImageView imageView;

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        // The banner data must be GoodsItem objects, because this cast fails on any other type.
        loadImage(context, position, (CloudDataManager.GoodsItem)data);
    }

    @Override
    public View createView(Context context) {
        imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.mod_slider_image_view, null, false);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    public  void loadImage(Context context, int position, CloudDataManager.GoodsItem itemData) {
        // Shows the slider placeholder while Glide loads the image, and reuses the imageView set
        // by createView.
        GlideHelper.loadImage(context, itemData.img, imageView, R.mipmap.slider_loading_img);
    }
}
