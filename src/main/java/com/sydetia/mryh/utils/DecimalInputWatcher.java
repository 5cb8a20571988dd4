/*
 * Keeps an EditText, bound in the constructor, to a decimal number while the user types. All the
 * work happens in onTextChanged. It trims digits past two decimal places, turns a lone "." into
 * "0.", and cuts a leading "0" not followed by "." back to "0". Each fix rewrites the same field
 * with setText and moves the cursor.
 */
package com.sydetia.mryh.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DecimalInputWatcher implements TextWatcher {
    private int maxDecimals = 2;
    private EditText editText;
    public DecimalInputWatcher(EditText editText) {
        this.editText = editText;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 判断小数点后只能输入两位
        if (s.toString().contains(".")) {
            // Length minus one minus the dot's index is the count of digits after the dot: "3.145"
            // gives 5-1-1=3, so it is cut at 1+2+1=4 to "3.14".
            if (s.length() - 1 - s.toString().indexOf(".") > maxDecimals) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + maxDecimals + 1);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
        // 判断第一位输入是否为小数点
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }
        // 判断第一位输入0后第二位不为小数点自动删除
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            // For example "05" is cut back to "0", while "0.5" passes.
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
