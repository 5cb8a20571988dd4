package com.sydetia.mryh.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.sydetia.mryh.R;
import com.sydetia.mryh.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J03: Back on another tab returns to the home tab; on the home tab it asks for a second press, which exits. */
public class BackNavigationTest extends JobTestBase {

    @Test
    public void backReturnsHomeThenExitsOnTheSecondPress() {
        MainActivity activity = launch();
        View page = activity.findViewById(R.id.main_view_container);
        tap(activity.findViewById(R.id.tv_spec_sell_page));
        // Back on another tab returns to the home tab without exiting.
        back(activity);
        assertTrue(((RadioButton) activity.findViewById(R.id.tv_home_page)).isChecked());
        assertTrue(texts(page).contains("9.9包邮\n品牌馆\n聚划算"));

        // The first Back on the home tab only warns.
        back(activity);
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press finishes the activity.
        back(activity);
        assertTrue(activity.isFinishing());
    }
}
