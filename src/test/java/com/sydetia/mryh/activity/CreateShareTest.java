package com.sydetia.mryh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.sydetia.mryh.API.AliDef;
import com.sydetia.mryh.R;
import com.sydetia.mryh.UserTestBase;
import com.sydetia.mryh.share.ShareLauncher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Details → share: the share text and poster of the product (CreateShareActivity), shared to WeChat. */
public class CreateShareTest extends UserTestBase {

    @Test
    public void sharePosterAndTextForAProduct() throws Exception {
        MainActivity main = start();
        String phone = signIn(main);
        View home = main.findViewById(R.id.main_view);
        main.findViewById(R.id.tv_home_page).performClick();
        // The feed loads asynchronously; relative_root appears only with its first item.
        waitFor(() -> home.findViewById(R.id.relative_root) != null);
        // findViewById returns the first match, so this opens the first product of the feed.
        home.findViewById(R.id.relative_root).performClick();
        main.findViewById(R.id.product_details_view).findViewById(R.id.frame_header_share_share).performClick();
        CreateShareActivity share = started(main, CreateShareActivity.class);
        // The product as the details page handed it over, so the asserts below compare against the
        // same data.
        AliDef.ProductInfo product = share.getIntent().getParcelableExtra("extra_product_info");

        JSONArray shares = new JSONArray(server("shares"));
        // Opening the share page records a share on the server; the newest entry is this test's.
        JSONObject held = shares.getJSONObject(shares.length() - 1);
        assertEquals(phone, held.getString("username"));
        assertEquals(product.itemId, held.getString("pdtid"));
        String shown = texts(share.getWindow().getDecorView());
        // Texts are joined line by line, so the first check also fixes their order; the detail
        // link must be a t.cn short link.
        assertTrue(shown, shown.contains("已选1张\n显示商品信息\n" + product.title) && shown.contains("【券后价】" + product.price + "元")
                && shown.contains("【商品详情】http://t.cn/"));

        share.findViewById(R.id.btn_share_copy_txt).performClick();
        waitForToast("复制成功");
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // Trimmed on both sides, so only surrounding whitespace may differ between the field and
        // the clipboard.
        assertEquals(texts(share.findViewById(R.id.edt_share_pro_msg)).trim(), clipboard.getText().toString().trim());

        // The WeChat button needs the package to be installed; a package name alone is enough for
        // the shadow package manager.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(share.getPackageManager()).installPackage(wechat);
        share.findViewById(R.id.btn_share_wechat).performClick();
        Intent[] sent = new Intent[1];
        waitFor(() -> (sent[0] = nextStarted(share)) != null);
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        List<Uri> images = (List<Uri>) sent[0].getSerializableExtra(Intent.EXTRA_STREAM);
        // The poster is read back from the shared file and must be 480 pixels wide.
        assertEquals(480, BitmapFactory.decodeFile(images.get(0).getPath()).getWidth());
        waitForToast("已复制");
    }

    /** A picture shared to WeChat Moments after another one is shared as itself. */
    @Test
    public void eachPictureSharedToMomentsIsItsOwn() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // Two widths in a row: if the second share reused or read the first picture, it would
        // decode as 100 wide.
        for (int width : new int[]{100, 200}) {
            ShareLauncher.shareBitmapToTimeline(app, Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888), "");
            // Started from the Application, so no permission requests come in between.
            List<Uri> images = (List<Uri>) shadowOf(app).getNextStartedActivity().getSerializableExtra(Intent.EXTRA_STREAM);
            assertEquals(width, BitmapFactory.decodeFile(images.get(0).getPath()).getWidth());
        }
    }
}
