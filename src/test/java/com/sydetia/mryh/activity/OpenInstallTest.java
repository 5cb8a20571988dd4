package com.sydetia.mryh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.UserTestBase;
import com.sydetia.mryh.statistics.Events;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;

/** The invite code of the link the app was installed or opened from, through OpenInstall, reaches the login view. */
@Config(shadows = Events.class)
public class OpenInstallTest extends UserTestBase {
    private static final String INSTALL_CODE = "A1B2C3";

    /** What the share page does when someone opens an invite link: registers its parameters with OpenInstall. */
    static void openInviteLink(String query) throws Exception {
        // The query is appended to appKey=mryh, so it starts with "&"; an empty query registers a
        // link with no invite code.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.openinstall.io/web/register?appKey=mryh" + query).openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /** Me → 登录 → a new phone number: the register form, with the invite code field. */
    private TextView inviteField(MainActivity main) {
        main.findViewById(R.id.tv_settings_page).performClick();
        main.findViewById(R.id.btn_settings_page_login).performClick();
        View login = main.findViewById(R.id.login_view);
        type(login, R.id.edit_user_phone_num, newPhone());
        // The invite field appears only once the number is found to be unregistered.
        waitFor(() -> login.findViewById(R.id.edit_invitecode).getVisibility() == View.VISIBLE);
        return login.findViewById(R.id.edit_invitecode);
    }

    /** The link was opened before the app was installed and started. */
    @BeforeClass
    public static void inviteLinkOpened() throws Exception {
        // Registered before any start, so the first start finds the install data waiting.
        openInviteLink("&channelCode=share&code=" + INSTALL_CODE);
    }

    @AfterClass
    public static void noInviteLink() throws Exception {
        // A link without a code, so later test classes get no invite code.
        openInviteLink("");
    }

    @Test
    public void inviteCodeFromInstallThenFromWakeUp() throws Exception {
        MainActivity main = start();
        TextView invite = inviteField(main);
        assertEquals(INSTALL_CODE, invite.getText().toString());
        // A code from the link cannot be edited.
        assertFalse(invite.isFocusable());
        assertTrue(Events.labels.contains("EVENT_COUNT_GET_INVITE_CODE EVENT_COUNT_GET_INVITE_CODE_SUCCESS"));

        // "own" is the invite code of the new account.
        String other = new JSONObject(server(newAccount(""))).getString("own");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.m.shop.example/reg.php?code=" + other));
        // A MainActivity built with a VIEW intent stands for the installed app being opened from a
        // link.
        MainActivity woken = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        waitFor(() -> woken.findViewById(R.id.main_view) != null);
        // The code from the wake-up link replaces the one from the install.
        assertEquals(other, inviteField(woken).getText().toString());
    }
}
