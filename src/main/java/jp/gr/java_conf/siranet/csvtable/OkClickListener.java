/*
 * Confirms the value-selection dialog. It rebuilds activity.selectedValues from the checked boxes
 * and shows them, comma-joined, in the condition dialog's In row. Nothing reaches
 * conditions[position] here. Setting selectionEdited makes the condition dialog's OK copy the list
 * into In later, and cancelling that dialog drops it.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import siranet.java_conf.gr.jp.csvtable.R;

class OkClickListener implements View.OnClickListener {
    final CheckBoxLoadTask loadTask;
    final Button okButton;
    final AlertDialog dialog;
    final CheckBox[] boxes;

    @Override
    public void onClick(View view) {
        // disable the button briefly to ignore repeated taps
        okButton.setEnabled(false);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new EnableOkRunnable(this), 800);
        dialog.dismiss();
        // A new list on every OK, so values whose boxes are now unchecked drop out of the
        // selection.
        loadTask.inClickListener.adapter.listener.activity.selectedValues = new ArrayList<String>();
        StringBuffer sbText = new StringBuffer();
        for (int j = 0; j < boxes.length; j++) {
            if (boxes[j].isChecked()) {
                // boxes[j] was built from columnValues[position][j], so the same index gives its
                // value. For example, checking boxes 0 and 2 of [x, y, z] yields selectedValues
                // [x, z] and the text "x,z".
                final String text = loadTask.inClickListener.adapter.listener.activity.columnValues[loadTask.inClickListener.position][j];
                loadTask.inClickListener.adapter.listener.activity.selectedValues.add(text);
                if (sbText.toString().length() > 0) {
                    sbText.append(",");
                }
                sbText.append(text);
            }
        }
        // The flag is set even when nothing is checked, so the condition dialog's OK then stores
        // an empty In list.
        loadTask.inClickListener.adapter.listener.activity.selectionEdited = Boolean.TRUE;
        if (loadTask.inClickListener.adapter.listener.activity.selectedValues.size() > 0) {
            loadTask.inClickListener.textView.setText(sbText.toString());
        } else {
            loadTask.inClickListener.textView.setText(R.string.in_empty);
        }
    }

    OkClickListener(CheckBoxLoadTask task, Button button, AlertDialog alertDialog, CheckBox[] checkBoxes) {
        loadTask = task;
        okButton = button;
        dialog = alertDialog;
        boxes = checkBoxes;
    }
}
