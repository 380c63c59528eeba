/*
 * Dismisses the number input dialog opened by MaxLineClickListener, leaving the activity's max
 * line setting as it was.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class CancelNumberListener implements View.OnClickListener {
    final MaxLineClickListener listener;
    final AlertDialog inputDialog;

    CancelNumberListener(MaxLineClickListener listener, AlertDialog inputDialog) {
        this.listener = listener;
        this.inputDialog = inputDialog;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog; csvMaxLine is written only by NumberOkListener.
        inputDialog.dismiss();
    }
}
