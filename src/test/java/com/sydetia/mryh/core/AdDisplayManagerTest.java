package com.sydetia.mryh.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.model.PromoInfo;
import com.sydetia.mryh.utils.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Popup counting (AdDisplayManager.canShow): one popup per start, at most countPerTime within pertime hours,
 * at most totalCount in all; the counts and the start of the period are kept in the preferences across starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDisplayManagerTest {

    @Before
    public void setUp() {
        SharedPrefsUtils.init(RuntimeEnvironment.getApplication());
        UserManager.getInstance().userInfo = new SAPI.UserInfo();
    }

    /** canShow on a new manager, i.e. after a new start of the app */
    private static boolean canShowAfterStart(String id, int perTimeHours, int countPerTime, int totalCount) throws Exception {
        // canShow is private. Reflection tests the counting without a server reply or a dialog.
        Method canShow = AdDisplayManager.class.getDeclaredMethod("canShow", String.class, int.class, int.class, int.class);
        canShow.setAccessible(true);
        // A new manager stands for a new start, because the one-popup-per-start rule is held per
        // instance, as onePopupPerStart shows.
        return (Boolean) canShow.invoke(new AdDisplayManager(), id, perTimeHours, countPerTime, totalCount);
    }

    /** lets the current period of popup id have started hoursAgo hours ago (the user is not logged in) */
    private static void periodStartedHoursAgo(String id, int hoursAgo) throws Exception {
        Method save = AdDisplayManager.class.getDeclaredMethod("saveOriginalTime", String.class, long.class, String.class);
        save.setAccessible(true);
        // hoursAgo * 3600000L is computed in long. For example, 25 hours is 90,000,000 ms before
        // now.
        save.invoke(new AdDisplayManager(), id, System.currentTimeMillis() - hoursAgo * 3600000L, "");
    }

    @Test
    public void onePopupPerStart() throws Exception {
        Method canShow = AdDisplayManager.class.getDeclaredMethod("canShow", String.class, int.class, int.class, int.class);
        canShow.setAccessible(true);
        AdDisplayManager manager = new AdDisplayManager();
        assertTrue((Boolean) canShow.invoke(manager, "a1", 24, 5, 5));
        // The same manager refuses a second popup even when its id is different.
        assertFalse((Boolean) canShow.invoke(manager, "a2", 24, 5, 5));
    }

    @Test
    public void countPerTimeWithinAPeriodThenAgainInTheNext() throws Exception {
        assertTrue(canShowAfterStart("p1", 24, 2, 10));
        assertTrue(canShowAfterStart("p1", 24, 2, 10));
        // A third show in the 24-hour period goes past countPerTime 2. Each id keeps its own
        // count.
        assertFalse(canShowAfterStart("p1", 24, 2, 10));
        assertTrue(canShowAfterStart("other", 24, 2, 10));

        // Moving the start 25 hours back, past the 24-hour period, opens a new period with its
        // count reset to zero.
        periodStartedHoursAgo("p1", 25);
        assertTrue(canShowAfterStart("p1", 24, 2, 10));
        assertTrue(canShowAfterStart("p1", 24, 2, 10));
        assertFalse(canShowAfterStart("p1", 24, 2, 10));
    }

    @Test
    public void totalCountOverAllPeriods() throws Exception {
        assertTrue(canShowAfterStart("t1", 1, 1, 2));
        periodStartedHoursAgo("t1", 2);
        assertTrue(canShowAfterStart("t1", 1, 1, 2));
        periodStartedHoursAgo("t1", 2);
        // Both shows of totalCount 2 are used up, so a new period still refuses.
        assertFalse(canShowAfterStart("t1", 1, 1, 2));
    }

    @Test
    public void noPopupWhenALimitIsZero() throws Exception {
        // A zero in any one of the three limits refuses the popup.
        assertFalse(canShowAfterStart("z1", 0, 1, 1));
        assertFalse(canShowAfterStart("z2", 24, 0, 1));
        assertFalse(canShowAfterStart("z3", 24, 1, 0));
    }

    @Test
    public void popupWhoseReplyLeavesOutACountIsNotShown() throws Exception {
        Method parse = AdDisplayManager.class.getDeclaredMethod("parseActivities", String.class, AdDisplayManager.ResultCallback.class);
        parse.setAccessible(true);
        List<PromoInfo> popups = new ArrayList<>();
        // This reply has no totalcount key, while the other fields are present.
        parse.invoke(new AdDisplayManager(), "{\"data\":[{\"id\":\"c1\",\"type\":\"3\",\"pertime\":\"24\",\"countpertime\":\"1\","
                + "\"pdtid\":\"1\",\"pdttitle\":\"t\",\"pdtprice\":\"9\",\"pdtbuy\":\"5\"}]}", new AdDisplayManager.ResultCallback() {
            @Override
            public void onSuccess(List<PromoInfo> activities) {
                popups.addAll(activities);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AdDisplayManager().showDialogs(popups, activity);
        activity.getFragmentManager().executePendingTransactions();
        // No dialog fragment was added for the popup.
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
    }
}
