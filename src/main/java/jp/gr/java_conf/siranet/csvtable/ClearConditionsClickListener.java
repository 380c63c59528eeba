package jp.gr.java_conf.siranet.csvtable;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import siranet.java_conf.gr.jp.csvtable.R;

/**
 * Empties the condition dialog's fields and value selection; the stored condition changes only
 * when OK is pressed.
 */
class ClearConditionsClickListener implements View.OnClickListener {
    final ConditionListAdapter adapter;
    final Button clearButton;
    final View dialogView;
    final TextView textView;

    @Override
    public void onClick(View view) {
        // disable the button briefly to ignore repeated taps
        clearButton.setEnabled(false);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new EnableClearRunnable(this), 800);
        CsvUtils.hideKeyboard(adapter.listener.activity, view);
        EditText equal = dialogView.findViewById(R.id.equalEditText);
        equal.setText("");
        EditText greater = dialogView.findViewById(R.id.greaterEqualEditText);
        greater.setText("");
        EditText less = dialogView.findViewById(R.id.lessEqualEditText);
        less.setText("");
        // With selectionEdited set, OK writes the now-empty list into In, clearing that part of the
        // condition.
        adapter.listener.activity.selectionEdited = Boolean.TRUE;
        // selectedValues is null if no selection was made before; otherwise it is emptied in place.
        if (adapter.listener.activity.selectedValues == null) {
            adapter.listener.activity.selectedValues = new ArrayList<String>();
        } else {
            adapter.listener.activity.selectedValues.clear();
        }
        textView.setText(R.string.in_empty);
    }

    ClearConditionsClickListener(ConditionListAdapter listAdapter, Button button, View view, TextView inText) {
        adapter = listAdapter;
        clearButton = button;
        dialogView = view;
        textView = inText;
    }
}
