package com.sydetia.mryh.views;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.sydetia.mryh.R;
import com.sydetia.mryh.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** J28: text copied before the start, or while the app was in the background, is offered for a search. */
public class ClipboardSearchTest extends JobTestBase {

    @Test
    public void copiedTextIsOfferedForSearch() {
        Context app = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is copied before the activity is built, so the start finds it on the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "纯棉"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // the offer is taken once the main view is up (a start left over from an earlier test may offer it first)
        waitFor(() -> activity.findViewById(R.id.main_view) != null && dialogWith("是否搜索：纯棉") != null);
        tap(((AlertDialog) dialogWith("是否搜索：纯棉")).getButton(DialogInterface.BUTTON_POSITIVE));
        View search = activity.findViewById(R.id.search_view);
        waitFor(() -> !cards(search).isEmpty());
        assertTrue(cards(search).get(0).startsWith("纯棉短袖T恤女"));
        back(activity);

        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = manager.getRunningAppProcesses().get(0);
        // While its process is cached the app counts as being in the background, and a return to
        // the foreground is what makes it offer the clipboard again.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(manager).setProcesses(Collections.singletonList(process));
        controller.pause().stop();
        // This text is copied while the app is in the background.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "面膜"));
        // The process is set to the foreground before the restart, so the resume sees a return
        // from the background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        controller.restart().resume();
        Dialog offer = dialogWith("是否搜索：面膜");
        tap(((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> !cards(search).isEmpty());
        assertTrue(cards(search).get(0).startsWith("韩国进口 玻尿酸补水保湿面膜"));
    }
}
