package jp.gr.java_conf.siranet.csvtable;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Closes the value-selection dialog without changing the activity's selectedValues or
 * selectionEdited.
 */
class CancelClickListener implements View.OnClickListener {
    final CheckBoxLoadTask loadTask;
    final AlertDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    CancelClickListener(CheckBoxLoadTask task, AlertDialog alertDialog) {
        loadTask = task;
        dialog = alertDialog;
    }
}
