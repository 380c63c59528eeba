/*
 * Click handler that only dismisses the dialog it was built with; the ConditionButtonListener
 * passed in is kept as a field.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class DismissClickListener implements View.OnClickListener {
    final ConditionButtonListener listener;
    final AlertDialog dialog;

    DismissClickListener(ConditionButtonListener buttonListener, AlertDialog alertDialog) {
        listener = buttonListener;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
