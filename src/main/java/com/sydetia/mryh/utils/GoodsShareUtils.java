/*
 * Wraps the actions of the single-product QR share screen: copying the caption text, sharing an
 * image list or a single image to chat clients, choosing which share image to draw, and storing an
 * on/off flag. One instance is kept, built around the application context. Each share method
 * records an analytics event on the calling thread, then moves to ThreadHelper's background
 * thread. There it checks that the target client's package is installed before calling
 * ShareLauncher, or shows a not-installed toast otherwise.
 */
package com.sydetia.mryh.utils;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.EditText;

import com.sydetia.mryh.API.AliDef;
import com.sydetia.mryh.NqApp;
import com.sydetia.mryh.R;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.data.RankedItem;
import com.sydetia.mryh.share.ShareLauncher;
import com.sydetia.mryh.statistics.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 单品二维码页面的业务封装，比如复制文本、分享至微信、qq等<br>
 * 由于依赖于context属性，这里采用单例模式
 *
 */
public class GoodsShareUtils  {
	/**
	 * Created on the first getInstance call and kept for the process; it holds the application
	 * context rather than the caller's, so an Activity passed in is not retained.
	 */
	private static GoodsShareUtils instance = null;
	private Context context;
	private GoodsShareUtils(Context context) {
		this.context = context;
	}
	
	/**
	 * 单例模式
	 * @param context
	 * @return
	 */
	public static GoodsShareUtils getInstance(Context context){
		// Only the first call's context is used; later calls return the existing instance whatever
		// context they pass.
		if(instance==null){
			instance = new GoodsShareUtils(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * 复制到剪切板
	 */
	public void copyText(EditText editText) {
		EventTracker.recordEvent("DETAILS_DATA_COPY_TXT");
		String txt = editText.getText().toString();
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Replaces the current clip with the box's text, which may be empty.
		cmb.setText(txt);
		ToastUtils.getInstance().showText("复制成功");
	}
	
	
	/**
	 * 校验应用是否已经安装
	 * @param packageName
	 * @return
	 */
	private boolean isAppInstalled(String packageName) {
		// Flag 0 asks for no extra package details; the result is scanned for an exact
		// package-name match, and a null list counts as not installed.
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		List<String> packageNames = new ArrayList<String>();
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				packageNames.add(packages.get(i).packageName);
			}
		}

		return packageNames.contains(packageName);
	}
	
	/**
	 * 直接分享到微信
	 */
	public void shareToWechat(final EditText editText, final List<RankedItem> list, final Dialog dialog) {
		EventTracker.recordEvent("DETAISL_DATA_SHARE_WECHAT");
		ThreadHelper.runInBackground(new Runnable() {
			@Override
			public void run() {
				if (isAppInstalled("com.tencent.mm")) {
					// The dialog is closed before the share starts; the timeline path instead
					// hands the dialog to ShareLauncher.
					DialogUtil.dismissDialog(dialog);
					String text = editText.getText().toString();
					ShareLauncher.shareImagesToWeChat(NqApp.getAppContext(), list, text);
				} else {
					showToast(R.string.wechat_client_not_installed);
				}

			}
		});
	}

    /**
     * 直接分享图片到微信
     */
    public void shareImageToWechat(final String imagePath,final Dialog dialog) {
        EventTracker.recordEvent("DETAISL_DATA_SHARE_WECHAT");
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (isAppInstalled("com.tencent.mm")) {
                    // Sends the image with an empty caption.
                    ShareLauncher.shareImageToWeChat(NqApp.getAppContext(), imagePath, "");
                } else {
                    showToast(R.string.wechat_client_not_installed);
                }

            }
        });
    }
    
    /**
     * 分享到朋友圈
     */
    public void shareToTimeline(final EditText editText, final List<RankedItem> list, final Dialog dialog) {
		EventTracker.recordEvent("DETAISL_DATA_SHARE_TIMELINE");
		ThreadHelper.runInBackground(new Runnable() {
			@Override
            public void run() {
				if (isAppInstalled("com.tencent.mm")) {
					String text = editText.getText().toString();
					// Unlike shareToWechat, the dialog is not dismissed here but passed on to
					// ShareLauncher.
					ShareLauncher.shareImagesToTimeline(NqApp.getAppContext(), list, text, dialog);
				} else {
					showToast(R.string.wechat_client_not_installed);
				}

			}
		});
	}

    /**
     * 直接分享图片到朋友圈
     */
    public void shareImageToTimeline(final String imagePath,final Dialog dialog) {
        EventTracker.recordEvent("DETAISL_DATA_SHARE_TIMELINE");
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (isAppInstalled("com.tencent.mm")) {
                    ShareLauncher.shareImageToTimeline(NqApp.getAppContext(), imagePath, "");
                } else {
                    showToast(R.string.wechat_client_not_installed);
                }

            }
        });
    }

	/**
	 * 直接分享到QQ
	 */
	public void shareToQq(final EditText editText, final List<RankedItem> list, final Dialog dialog) {
		EventTracker.recordEvent("DETAISL_DATA_SHARE_QQ");
		ThreadHelper.runInBackground(new Runnable() {
			@Override
			public void run() {
				// Any one of the three package names is enough; the checks stop at the first
				// installed one, and each check rescans the installed package list.
				if (isAppInstalled("com.tencent.mobileqq")
						|| isAppInstalled("com.tencent.qqlite")
						|| isAppInstalled("com.tencent.mobileqqi")) {
					DialogUtil.dismissDialog(dialog);
					String text = editText.getText().toString();
					ShareLauncher.shareImagesToQQ(NqApp.getAppContext(), list, text);

				} else {
					showToast(R.string.qq_client_not_installed);
				}

			}
		});
	}

    /**
     * 直接分享图片到QQ
     */
    public void shareImageToQq(final  String imagePath,final  Dialog dialog) {
        EventTracker.recordEvent("DETAISL_DATA_SHARE_QQ");
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (isAppInstalled("com.tencent.mobileqq")
                        || isAppInstalled("com.tencent.qqlite")
                        || isAppInstalled("com.tencent.mobileqqi")) {
                    ShareLauncher.shareImageToQQ(NqApp.getAppContext(), imagePath, "");
                } else {
                    showToast(R.string.qq_client_not_installed);
                }
            }
        });
    }

	/**
	 * 生成产品分享图片
	 * @param productInfo
	 * @param bitmap
	 * @param appList
	 */
	public void combineImages(AliDef.ProductInfo productInfo, Bitmap bitmap, List<RankedItem> appList, Dialog dialog, DrawBitmapUtils.DrawCallBack callBack) {
			// The bitmap is not checked; a missing product, item list or callback shows the
			// data-error toast, closes the dialog and draws nothing.
			if(productInfo==null || appList==null||callBack==null){
				showDataError(dialog);
				return;
			}
			// The coupon layout is chosen only when couponPrice is non-empty and not exactly "0"
			// as text: "5" draws the coupon image, while null, "" or "0" draw the no-coupon one.
			// Because this is a string comparison, "0.00" counts as a coupon.
			if(!TextUtils.isEmpty(productInfo.couponPrice) && !"0".equals(productInfo.couponPrice)){
                DrawBitmapUtils.drawProductShareImage(productInfo.title,
                        productInfo.originalPrice,
                        productInfo.price,
                        productInfo.couponPrice,
                        appList,
                        bitmap,
                        callBack,
                        dialog
                );
            }else{
                DrawBitmapUtils.drawNoCouponShareImage(productInfo.title,
                        productInfo.originalPrice,
                        productInfo.price,
                        productInfo.couponPrice,
                        appList,
                        bitmap,
                        callBack,
                        dialog
                );
            }
	}

	/**
	 * 显示提示
	 * @param id
	 */
	private void showToast(int id) {
		ToastUtils.getInstance().showText(NqApp.getAppContext().getString(id));
	}

	/**
	 * 是否已经开启校验
	 */
	public boolean isShowGoodsInfo() {
		// Reads the shared "is_open_check" preference, defaulting to true when it has never been
		// written.
		return SharedPrefsUtils.getBoolean("is_open_check", true);
	}
	
	public void setShowGoodsInfo(boolean checked) {
		SharedPrefsUtils.putBoolean("is_open_check", checked);
		// The put is followed by commit so the value is stored under the same key that
		// isShowGoodsInfo reads.
		SharedPrefsUtils.commit();
	}

	/**
	 * 数据出错提示
	 * @param dialog
     */
	private void showDataError(Dialog dialog) {
		ToastUtils.getInstance().showText("数据错误");
		DialogUtil.dismissDialog(dialog);
	}
}
