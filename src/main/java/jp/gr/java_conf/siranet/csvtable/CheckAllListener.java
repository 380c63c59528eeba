/*
 * Links the check-all box of the value-selection dialog to the value boxes, so toggling it sets
 * every value box to the same state.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class CheckAllListener implements CompoundButton.OnCheckedChangeListener {
    final CheckBoxLoadTask loadTask;
    final CheckBox[] boxes;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The bound is the column's value count, which equals boxes.length because
        // CheckBoxLoadTask sizes the array from it.
        for (int i = 0; i < loadTask.inClickListener.adapter.listener.activity.columnValues[loadTask.inClickListener.position].length; i++) {
            boxes[i].setChecked(isChecked);
        }
    }

    CheckAllListener(CheckBoxLoadTask task, CheckBox[] checkBoxes) {
        loadTask = task;
        boxes = checkBoxes;
    }
}
