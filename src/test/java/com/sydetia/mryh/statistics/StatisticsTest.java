package com.sydetia.mryh.statistics;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.sydetia.mryh.R;
import com.sydetia.mryh.UserTestBase;
import com.sydetia.mryh.activity.MainActivity;
import com.sydetia.mryh.core.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The counters kept since the start (app starts, product views) reach nq_log once the start is answered and when the user signs in. */
public class StatisticsTest extends UserTestBase {

    @Test
    public void countersReachTheServerAfterSignIn() throws Exception {
        // The server totals are read first, so the checks are on the change and not on absolute
        // values.
        JSONObject before = new JSONObject(server("stats"));
        MainActivity main = start();
        View home = main.findViewById(R.id.main_view);
        // the start-up popup: the start is answered and its counters sent (which resets them)
        waitFor(() -> home.findViewById(R.id.relative_root) != null && ShadowDialog.getLatestDialog() != null);
        // Opening one product's details counts as one product view.
        home.findViewById(R.id.relative_root).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.product_details_view).getVisibility());
        main.onBackPressed();
        // dt counts product views since the counters were last sent, so 1 means only this view.
        waitFor(() -> AppConfig.getInstance().getInt("dt") == 1);

        signIn(main);
        JSONObject after = new JSONObject(server("stats"));
        assertEquals(before.optInt("active") + 1, after.getInt("active"));
        assertEquals(before.optInt("dt") + 1, after.getInt("dt"));
        // Nothing was shared, so the share total must stay the same.
        assertEquals(before.optInt("share"), after.getInt("share"));
    }
}
