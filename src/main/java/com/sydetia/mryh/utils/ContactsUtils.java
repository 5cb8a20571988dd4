package com.sydetia.mryh.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取通讯录
 */
public class ContactsUtils {

    /**
     * 从第start个起取count个联系人电话，返回[{"name":..., "mobile":...}]
     */
    public static String getContactsJson(Context context, int start, int count) throws Exception {
        JSONArray array = new JSONArray();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (cursor == null) {
            return array.toString();
        }
        try {
            if (cursor.moveToPosition(start)) {
                do {
                    JSONObject object = new JSONObject();
                    object.put("name", cursor.getString(0));
                    object.put("mobile", cursor.getString(1));
                    array.put(object);
                } while (array.length() < count && cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return array.toString();
    }
}
