/*
 * Dismisses the separator input dialog opened by SeparatorClickListener, leaving the activity's
 * separator setting as it was.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class CancelSeparatorListener implements View.OnClickListener {
    final SeparatorClickListener listener;
    final AlertDialog inputDialog;

    CancelSeparatorListener(SeparatorClickListener listener, AlertDialog inputDialog) {
        this.listener = listener;
        this.inputDialog = inputDialog;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog; separatorSetting is written only by SeparatorOkListener.
        inputDialog.dismiss();
    }
}
