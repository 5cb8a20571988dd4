/*
 * A list dialog that records whether it closed with no item selected, so callers can tell a cancel
 * from a choice after it is gone.
 */
package com.sydetia.mryh.upload;

import android.content.Context;

import com.sydetia.mryh.ui.ListDialog;

public class IntentListDialog extends ListDialog {

    public IntentListDialog(Context context) {
        super(context);
    }

    /**
     * Passing -1 starts the dialog with nothing selected, which dismiss() later treats as no
     * choice.
     */
    public void setItems(String[] items) {
        super.setItems(items, -1);
    }

    private boolean isDismissByBackPress;

    @Override
    public void dismiss() {
        // The flag is only ever set to true and is never cleared, so once set it stays true for
        // this instance.
        if (mSelectedIndex == -1) {
            isDismissByBackPress = true;
        }
        super.dismiss();
    }

    public boolean isDismissByBackPress() {
        return isDismissByBackPress;
    }
}
