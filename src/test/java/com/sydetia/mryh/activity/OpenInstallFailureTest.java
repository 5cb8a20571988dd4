package com.sydetia.mryh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sydetia.mryh.UserTestBase;
import com.sydetia.mryh.core.AppConfig;
import com.sydetia.mryh.statistics.Events;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

import standin.StandInServer;

/** Without a network OpenInstall can't give the install data: the error is counted under its label and asked again next start. */
@Config(shadows = Events.class)
public class OpenInstallFailureTest extends UserTestBase {

    @BeforeClass
    public static void noNetwork() throws Exception {
        // Binding gets a free port; it is closed again at once, so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    @AfterClass
    public static void networkBack() {
        // Restores the network for the test classes that follow.
        StandInServer.start();
    }

    @Test
    public void installDataErrorIsCountedUnderItsLabel() {
        start();
        // The label is the event name, a space, then the error name.
        waitFor(() -> Events.labels.contains("EVENT_COUNT_GET_INVITE_CODE EVENT_COUNT_GET_INVITE_CODE_NET_ERROR"));
        // Accepts null as well as an empty code, as String.valueOf(null) gives "null".
        assertEquals("", String.valueOf(AppConfig.getInstance().getInviteCode()).replace("null", ""));
        // Still marked as a first install, so the install data is asked for again on the next
        // start.
        assertTrue(AppConfig.getInstance().isFirstInstall());
    }
}
