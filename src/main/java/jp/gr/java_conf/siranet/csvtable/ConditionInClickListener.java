/*
 * Handles a tap on the In row of the condition dialog. It shows the progress overlay, blocks
 * repeated taps for 1500 ms, inflates a fresh value-selection layout and starts a CheckBoxLoadTask
 * for this column. The task is stored in activity.prepareTask so the condition dialog's cancel and
 * OK listeners can cancel it. When it finishes, the task opens the selection dialog and reaches
 * textView and position through this listener's fields.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import siranet.java_conf.gr.jp.csvtable.R;

class ConditionInClickListener implements View.OnClickListener {
    final ConditionListAdapter adapter;
    final View dialogView;
    final LinearLayout layout;
    final int position;
    final TextView textView;

    @Override
    public void onClick(View view) {
        CsvUtils.hideKeyboard(adapter.listener.activity, view);
        RelativeLayout progress = dialogView.findViewById(R.id.progressLayout);
        progress.setVisibility(View.VISIBLE);
        // disable the layout briefly to ignore repeated taps
        layout.setEnabled(false);
        Handler handler = new Handler(Looper.getMainLooper());
        // EnableLayoutRunnable re-enables the row after 1500 ms on the main thread, whether or not
        // loading has finished.
        handler.postDelayed(new EnableLayoutRunnable(this), 1500);
        DebugLog.log("check1", "inLayout.setEnabled(false);");
        DebugLog.log("check1", "condition inTextView click");
        LayoutInflater inflater = LayoutInflater.from(adapter.listener.activity);
        // A new view is inflated on every tap, so each selection dialog starts without check boxes
        // from an earlier tap.
        View layoutSelectColumn = inflater.inflate(R.layout.select_column_value, null);
        LinearLayout checkBoxLayout = layoutSelectColumn.findViewById(R.id.columnValueCheckBoxesLayout);
        checkBoxLayout.removeAllViews();
        // position is the column index; it selects both the values to list and the condition whose
        // In list pre-checks them.
        adapter.listener.activity.prepareTask = new CheckBoxLoadTask(this, adapter.listener.activity, adapter.listener.activity.csvUri,
                adapter.listener.activity.separator, adapter.listener.activity.encoding,
                adapter.listener.activity.csvMaxLine,
                position, adapter.listener.activity.columnValues,
                checkBoxLayout, layoutSelectColumn);
        adapter.listener.activity.prepareTask.execute();
    }

    /**
     * column indexes columns, conditions and columnValues alike. inText is the In row's text that
     * OkClickListener updates.
     */
    ConditionInClickListener(ConditionListAdapter listAdapter, View view, LinearLayout inLayout, int column, TextView inText) {
        adapter = listAdapter;
        dialogView = view;
        layout = inLayout;
        position = column;
        textView = inText;
    }
}
