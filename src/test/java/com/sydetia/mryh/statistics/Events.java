package com.sydetia.mryh.statistics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Notes the labelled events EventTracker hands to Umeng (its analytics server isn't reachable here). */
@Implements(MobclickAgent.class)
public class Events {
    /**
     * Each entry is "eventId label". The list is static, so it keeps its entries across tests
     * unless it is cleared.
     */
    public static final List<String> labels = new ArrayList<>();

    /**
     * Only the three-argument onEvent, the labelled one, is replaced.
     */
    @Implementation
    protected static void onEvent(Context context, String eventId, String label) {
        labels.add(eventId + " " + label);
    }
}
