package com.sydetia.mryh.views.pagesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.sydetia.mryh.R;
import com.sydetia.mryh.activity.MainActivity;
import com.sydetia.mryh.activity.RecommendContactsActivity;
import com.sydetia.mryh.activity.UpdateInviteCodeActivity;
import com.sydetia.mryh.views.JobTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Updating the invite code (tap it on the Me tab) and recommending the app to contacts (Me → 邀请好友 → 通讯录). */
public class InviteTest extends JobTestBase {

    /** The phone's address book; a contact may be added at its top. */
    public static class AddressBook extends ContentProvider {
        /**
         * This field is static because Robolectric makes the provider instance; openContacts
         * resets it so one test's row does not reach the next.
         */
        static Object[] added;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns follow the caller's projection, and each row is name then number;
            // MatrixCursor throws if the projection is not two columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (added != null) {
                cursor.addRow(added);
            }
            cursor.addRow(new Object[]{"李四", "13800000001"});
            cursor.addRow(new Object[]{"王五", "13800000002"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The check boxes under a view, in order. */
    private static List<CheckBox> boxes(View view, List<CheckBox> found) {
        // Depth first, in child order; nested check boxes are found too.
        if (view instanceof CheckBox) {
            found.add((CheckBox) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                boxes(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Opens Me → 邀请好友 → 通讯录 (the address book as it was at first) and waits for its contacts. */
    private static RecommendContactsActivity openContacts(MainActivity main, String shown) {
        // The list must start with just 李四 and 王五.
        AddressBook.added = null;
        // Granted beforehand so reading contacts needs no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registered under the contacts authority so the app's contacts queries reach AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        main.findViewById(R.id.btn_settings_page_shareapp).performClick();
        main.findViewById(R.id.btn_settings_share_contacts).performClick();
        RecommendContactsActivity contacts = started(main, RecommendContactsActivity.class);
        waitFor(() -> texts(contacts.getWindow().getDecorView()).contains(shown));
        return contacts;
    }

    @Test
    public void updateTheInviteCode() throws Exception {
        MainActivity main = start();
        String inviter = new JSONObject(server(newAccount(""))).getString("own");
        String phone = signIn(main);
        String own = new JSONObject(server(phone)).getString("own");
        main.findViewById(R.id.txt_settings_page_invitecode).performClick();
        UpdateInviteCodeActivity update = started(main, UpdateInviteCodeActivity.class);
        View form = update.getWindow().getDecorView();
        // The form starts with the user's own code.
        assertEquals(own, texts(form.findViewById(R.id.edit_code)).trim());
        // An empty code is refused with a toast.
        type(form, R.id.edit_code, "");
        update.findViewById(R.id.text_update_code).performClick();
        waitForToast("请输入邀请码");

        type(form, R.id.edit_code, inviter);
        update.findViewById(R.id.text_update_code).performClick();
        waitFor(() -> update.isFinishing());
        assertEquals(inviter, new JSONObject(server(phone)).getString("inviter"));
        // The new code comes back in the result under new_invite_code.
        assertEquals(inviter, shadowOf(update).getResultIntent().getStringExtra("new_invite_code"));
        waitFor(() -> texts(main.findViewById(R.id.main_view)).contains(phone + "\n " + inviter));
    }

    @Test
    public void recommendTheAppToContacts() throws Exception {
        MainActivity main = start();
        String phone = signIn(main);
        String own = new JSONObject(server(phone)).getString("own");
        RecommendContactsActivity contacts = openContacts(main, "李四\n13800000001\n王五\n13800000002");
        View list = contacts.getWindow().getDecorView();
        contacts.findViewById(R.id.text_invite).performClick();
        // Inviting with nothing checked is refused.
        waitForToast("请至少选择一个联系人");

        for (CheckBox box : boxes(list, new ArrayList<>())) {
            box.setChecked(true);
        }
        contacts.findViewById(R.id.text_invite).performClick();
        Intent sms = nextStarted(contacts);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The checked numbers come in list order, each followed by ";", the last one included.
        assertEquals("smsto:13800000001;13800000002;", sms.getData().toString());
        String message = sms.getStringExtra("sms_body");
        // The message carries the user's own code and a t.cn link; it is shown if the check fails.
        assertTrue(message, message.contains(own) && message.contains("http://t.cn/"));
    }

    /** A contact checked before the list is pulled to refresh stays checked in its new row, and only it is invited. */
    @Test
    public void checkedContactStaysCheckedWhenTheListRefreshes() {
        MainActivity main = start();
        signIn(main);
        RecommendContactsActivity contacts = openContacts(main, "李四\n13800000001\n王五\n13800000002");
        View list = contacts.findViewById(R.id.list_page);
        boxes(list, new ArrayList<>()).get(0).setChecked(true);
        // The next query puts 张三 above the other two.
        AddressBook.added = new Object[]{"张三", "13800000000"};
        // Pulling down 300 px from near the top refreshes the list.
        drag(contacts.findViewById(R.id.combin_list_pd_list_view), 100, 50, 100, 350);
        waitFor(() -> texts(list).contains("张三\n13800000000\n李四"));
        List<Boolean> checked = new ArrayList<>();
        for (CheckBox box : boxes(list, new ArrayList<>())) {
            checked.add(box.isChecked());
        }
        // 张三, 李四, 王五: the check followed 李四 to its new row instead of staying on row 0.
        assertEquals("[false, true, false]", checked.toString());
        contacts.findViewById(R.id.text_invite).performClick();
        // Only 李四 is invited.
        assertEquals("smsto:13800000001;", nextStarted(contacts).getData().toString());
    }
}
