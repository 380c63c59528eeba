/*
 * Handles the cancel button of the condition dialog. It stops any value-loading task and closes
 * the dialog without writing the edited fields into conditions.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class ConditionCancelClickListener implements View.OnClickListener {
    final ConditionListAdapter adapter;
    final AlertDialog dialog;

    @Override
    public void onClick(View view) {
        // Guarded because no load task may have been created yet.
        if (adapter.listener.activity.prepareTask != null) {
            adapter.listener.activity.prepareTask.cancel(true);
        }

        dialog.dismiss();
    }

    ConditionCancelClickListener(ConditionListAdapter listAdapter, AlertDialog alertDialog) {
        adapter = listAdapter;
        dialog = alertDialog;
    }
}
