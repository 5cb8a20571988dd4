/*
 * Builds and fills one page of a ConvenientBanner-style detail gallery that shows images and, when
 * a video URL is given, a video on the first page. The banner calls createView first, which
 * inflates the layout and sets imageView and, only with a video URL, videoPlayer. It then calls
 * UpdateUI for each page, which forwards to updateView. Every page shares the static video state,
 * which is why pages other than the first release all videos.
 */
package com.sydetia.mryh.listview.ListHoders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.sydetia.mryh.R;
import com.sydetia.mryh.utils.GlideHelper;
import com.sydetia.mryh.utils.ScreenAdapter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class MediaDetailHolder implements Holder {

    private static final String classTag = MediaDetailHolder.class.getName();

    private ImageView imageView;
    private JCVideoPlayerStandard videoPlayer;
    private String videoUrl;
    private String thumbUrl;


    @Override
    public void UpdateUI(Context context, int position, Object data) {
        // The banner data must be String image URLs, since any other type fails this cast.
        updateView(context, position, (String) data);
    }

    public MediaDetailHolder() {
    }

    public MediaDetailHolder(String videoUrl, String thumbUrl) {
        this.videoUrl = videoUrl;
        this.thumbUrl = thumbUrl;
        // Stops any video still playing from an earlier gallery before this holder shows its own.
        releaseVideo();
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.mod_detail_view, null);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Without a video URL, videoPlayer stays null, and updateView then uses only the image
        // branch.
        if(null != videoUrl) {
            videoPlayer = (JCVideoPlayerStandard) view.findViewById(R.id.videoPlayer);
            // Sizes the player by a 375 by 375 ratio, so it is square at any screen width.
            ScreenAdapter.setViewSizeByRatio(375, 375, videoPlayer, context);
            videoPlayer.setUp(videoUrl, 0, "");
        }

        return view;
    }

    public void updateView(Context context, int position, String url) {
        if(null == videoUrl) {
            //全部是图片的处理
            imageView.setVisibility(View.VISIBLE);
            GlideHelper.loadImage(context, url, imageView, R.mipmap.ic_loading_large);
        } else {
            //包含图片和视频的处理
            if (position == 0) {
                videoPlayer.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                GlideHelper.loadImage(context, thumbUrl, videoPlayer.thumbImageView, R.mipmap.ic_loading_large);
            } else {
                // Releases the shared player so a video stops when the user swipes away from page
                // 0.
                JCVideoPlayer.releaseAllVideos();
                videoPlayer.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                GlideHelper.loadImage(context, url, imageView, R.mipmap.ic_loading_large);
            }
        }
    }

    public void releaseVideo() {
        JCVideoPlayer.releaseAllVideos();
    }
}
