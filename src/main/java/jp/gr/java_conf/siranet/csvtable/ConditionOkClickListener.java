/*
 * Confirms the condition dialog. After blocking repeated taps for 800 ms, it stops any
 * value-loading task, closes the dialog and writes the three text fields into
 * conditions[position]. In is replaced only when selectionEdited is true, and then with a copy of
 * selectedValues. activity.conditionAdapter is then notified so the list redraws the column's
 * mark.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import siranet.java_conf.gr.jp.csvtable.R;

class ConditionOkClickListener implements View.OnClickListener {
    final ConditionListAdapter adapter;
    final Button okButton;
    final AlertDialog dialog;
    final View dialogView;
    final int position;

    @Override
    public void onClick(View view) {
        // disable the button briefly to ignore repeated taps
        okButton.setEnabled(false);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new EnableConfirmRunnable(this), 800);
        // Stops a value load that is still running for this dialog's In picker.
        if (adapter.listener.activity.prepareTask != null) {
            adapter.listener.activity.prepareTask.cancel(true);
        }
        dialog.dismiss();
        EditText equal = dialogView.findViewById(R.id.equalEditText);
        EditText greater = dialogView.findViewById(R.id.greaterEqualEditText);
        EditText less = dialogView.findViewById(R.id.lessEqualEditText);
        // The fields are read after dismiss, from the still-referenced dialogView. An empty field
        // stores "", which isMarked treats as no condition.
        adapter.listener.activity.conditions[position].Equal = equal.getText().toString();
        adapter.listener.activity.conditions[position].greaterEqual = greater.getText().toString();
        adapter.listener.activity.conditions[position].lessEqual = less.getText().toString();
        // the selected values are only taken over when they were edited in this dialog
        if (adapter.listener.activity.selectionEdited) {
            // A copy, so later changes to selectedValues leave the stored condition as it is.
            adapter.listener.activity.conditions[position].In = new ArrayList<String>(adapter.listener.activity.selectedValues);
        }
        // Redraws the list so isMarked is evaluated again for the edited column.
        adapter.listener.activity.conditionAdapter.notifyDataSetChanged();
    }

    /**
     * column is the index into conditions that OK overwrites.
     */
    ConditionOkClickListener(ConditionListAdapter listAdapter, Button button, AlertDialog alertDialog, View view, int column) {
        adapter = listAdapter;
        okButton = button;
        dialog = alertDialog;
        dialogView = view;
        position = column;
    }
}
