package com.sydetia.mryh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sydetia.mryh.R;
import com.sydetia.mryh.UserTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Contact service and feedback, from the Me tab's 联系客服. */
public class FeedbackTest extends UserTestBase {

    private ContactServiceActivity openContactService(MainActivity main) {
        main.findViewById(R.id.main_view).findViewById(R.id.text_contact_service).performClick();
        // signIn leaves the Me tab showing, which holds 联系客服.
        return started(main, ContactServiceActivity.class);
    }

    @Test
    public void contactServiceThenFeedbackWhichNeedsContent() throws Exception {
        MainActivity main = start();
        String phone = signIn(main);
        ContactServiceActivity service = openContactService(main);
        assertEquals("返回\n联系客服\n意见反馈\n", texts(service.getWindow().getDecorView())); // the stand-in gives no team QQ / WeChat
        service.findViewById(R.id.linear_feedback).performClick();
        FeedbackActivity feedback = started(service, FeedbackActivity.class);
        View form = feedback.getWindow().getDecorView();
        View send = feedback.findViewById(R.id.btn_feedback);
        assertFalse(send.isEnabled());
        // Whitespace alone does not count as content.
        type(form, R.id.edit_content, "   ");
        assertFalse(send.isEnabled());
        type(form, R.id.edit_content, "分享海报打不开");
        // &, = and the space would split or change an unencoded form field, so the server must
        // store this string exactly as typed.
        type(form, R.id.edit_contact, "QQ=10001&微信=nq 10001");
        assertTrue(send.isEnabled());
        send.performClick();
        waitForToast("反馈成功");
        // A successful send closes the form.
        assertTrue(feedback.isFinishing());
        JSONArray held = new JSONArray(server("feedbacks"));
        JSONObject last = held.getJSONObject(held.length() - 1);
        assertEquals(phone, last.getString("username"));
        assertEquals("分享海报打不开", last.getString("feedback"));
        assertEquals("QQ=10001&微信=nq 10001", last.getString("contact"));
    }
}
