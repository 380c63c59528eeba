/*
 * Loads one column's values with CsvLoadTask, then builds the value-selection dialog with one
 * check box per entry of columnValues[position]. The progress overlay of the condition dialog is
 * shown in onPreExecute and hidden on success or on cancellation. On success the second dialog is
 * shown, and its check-all, cancel and OK listeners are wired to the same boxes array and to this
 * task, which gives them access to the column and the activity.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import siranet.java_conf.gr.jp.csvtable.R;

class CheckBoxLoadTask extends CsvLoadTask {
    final ConditionInClickListener inClickListener;
    final LinearLayout checkBoxLayout;
    final View dialogView;

    @Override
    protected void onCancelled(Integer o) {
        showError(o);
    }

    protected void showError(Integer o) {
        // -1 means there is no message to show; any other value is looked up as a string resource
        // id.
        if (o != -1) {
            new AlertDialog.Builder(inClickListener.adapter.listener.activity).setPositiveButton(R.string.close, null).setMessage(inClickListener.adapter.listener.activity.
                    getResources().getString(o)).show();
        }

        // The overlay is in the condition dialog's view (inClickListener.dialogView), not in this
        // task's dialogView, so it is hidden there.
        RelativeLayout progress = inClickListener.dialogView.findViewById(R.id.progressLayout);
        progress.setVisibility(View.GONE);
    }

    @Override
    protected void onPostExecute(Integer o) {
        populateCheckBoxes(o);
    }

    protected void populateCheckBoxes(Integer o) {
        DebugLog.log("check1", "onPostExecute");
        // Index j of boxes matches index j of columnValues[position]. OkClickListener relies on
        // this to map checked boxes back to values.
        CheckBox[] boxes = new CheckBox[inClickListener.adapter.listener.activity.columnValues[inClickListener.position].length];
        for (int j = 0; j < inClickListener.adapter.listener.activity.columnValues[inClickListener.position].length; j++) {
            final String value = inClickListener.adapter.listener.activity.columnValues[inClickListener.position][j];
            CheckBox checkBox = new CheckBox(inClickListener.adapter.listener.activity);
            checkBox.setText(value);
            // The pre-check comes from the stored In list of the column, not from selectedValues.
            // A selection made earlier in the same condition dialog but not yet confirmed is
            // therefore not reflected here.
            checkBox.setChecked(inClickListener.adapter.listener.activity.conditions[inClickListener.position].In.contains(value));
            checkBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            boxes[j] = checkBox;
            // ConditionInClickListener emptied this layout before starting the task, so only this
            // run's boxes appear.
            checkBoxLayout.addView(checkBox);
        }

        CheckBox checkAll = dialogView.findViewById(R.id.checkAll);
        checkAll.setOnCheckedChangeListener(new CheckAllListener(this, boxes));
        RelativeLayout progress = inClickListener.dialogView.findViewById(R.id.progressLayout);
        progress.setVisibility(View.GONE);
        // The dialog is shown only after the boxes exist. Its reference goes to the cancel and OK
        // listeners so they can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(inClickListener.adapter.listener.activity).setView(dialogView).show();
        Button cancel = dialogView.findViewById(R.id.cancelButton);
        cancel.setOnClickListener(new CancelClickListener(this, dialog));
        Button okButton = dialogView.findViewById(R.id.okButton);
        okButton.setOnClickListener(new OkClickListener(this, okButton, dialog, boxes));
    }

    @Override
    protected void onPreExecute() {
        DebugLog.log("check1", "onPreExecute");
        RelativeLayout progress = inClickListener.dialogView.findViewById(R.id.progressLayout);
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * columnIndex selects the column of values. layout and view come from the select_column_value
     * layout inflated for this tap.
     */
    CheckBoxLoadTask(ConditionInClickListener clickListener, Context context, Uri uri, char separator, String encoding, int maxLine,
                     int columnIndex, String[][] values, LinearLayout layout, View view) {
        super(context, uri, separator, encoding, maxLine, columnIndex, values);
        inClickListener = clickListener;
        checkBoxLayout = layout;
        dialogView = view;
    }
}
