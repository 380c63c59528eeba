/*
 * Adapts the activity's columns to the condition list. It marks columns that carry a filter and,
 * on a tap, opens a dialog that edits that column's condition. The dialog is filled from
 * conditions[position]. The listeners built here share this adapter, the dialog view and the
 * column index: OK copies the fields back and cancel discards them. activity.selectedValues and
 * selectionEdited carry the In selection from the value picker or the clear button to OK.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import siranet.java_conf.gr.jp.csvtable.R;

class ConditionListAdapter extends ConditionAdapter {
    final ConditionButtonListener listener;

    @Override
    protected boolean isMarked(int position) {
        // A column is marked when Equal, greaterEqual or lessEqual is not "", or when In has an
        // entry. A null field counts as set, since "".equals(null) is false. No column is marked
        // while columns is null.
        return listener.activity.columns != null &&
                (!"".equals(listener.activity.conditions[position].Equal) ||
                        !"".equals(listener.activity.conditions[position].greaterEqual) ||
                        !"".equals(listener.activity.conditions[position].lessEqual) ||
                        listener.activity.conditions[position].In.size() > 0);
    }

    @Override
    protected void onConditionClick(View view, int position) {
        LayoutInflater inflater = LayoutInflater.from(listener.activity);
        View dialogView = inflater.inflate(R.layout.edit_condition, null);
        TextView columnText = dialogView.findViewById(R.id.columnTextView);
        columnText.setText(listener.activity.columns[position]);
        EditText equal = dialogView.findViewById(R.id.equalEditText);
        equal.setText(listener.activity.conditions[position].Equal);
        EditText greater = dialogView.findViewById(R.id.greaterEqualEditText);
        greater.setText(listener.activity.conditions[position].greaterEqual);
        EditText less = dialogView.findViewById(R.id.lessEqualEditText);
        less.setText(listener.activity.conditions[position].lessEqual);
        TextView inText = dialogView.findViewById(R.id.inTextView);
        // In is joined with commas, so [a, b] gives "a,b". An empty list gives "", which shows the
        // in_empty placeholder instead.
        StringBuffer sbText = new StringBuffer();
        for (int j = 0; j < listener.activity.conditions[position].In.size(); j++) {
            if (sbText.toString().length() > 0) {
                sbText.append(",");
            }
            sbText.append(listener.activity.conditions[position].In.get(j));
        }
        String txt = sbText.toString();
        if (txt.length() > 0) {
            inText.setText(txt);
        } else {
            inText.setText(R.string.in_empty);
        }
        // The flag is reset for each dialog, so OK keeps the stored In unless the picker or the
        // clear button changed it during this dialog.
        listener.activity.selectionEdited = Boolean.FALSE;
        LinearLayout inLayout = dialogView.findViewById(R.id.inLayout);
        inLayout.setOnClickListener(new ConditionInClickListener(this, dialogView, inLayout, position, inText));
        Button clearConditions = dialogView.findViewById(R.id.clear_conditions);
        clearConditions.setOnClickListener(new ClearConditionsClickListener(this, clearConditions, dialogView, inText));
        RelativeLayout progress = dialogView.findViewById(R.id.progressLayout);
        // The overlay starts hidden; ConditionInClickListener shows it while values load.
        progress.setVisibility(View.GONE);
        // The dialog is shown before its buttons are wired, because the cancel and OK listeners
        // need its reference to dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(listener.activity).setView(dialogView).show();
        Button cancel = dialogView.findViewById(R.id.cancelButton);
        cancel.setOnClickListener(new ConditionCancelClickListener(this, dialog));
        Button okButton = dialogView.findViewById(R.id.okButton);
        okButton.setOnClickListener(new ConditionOkClickListener(this, okButton, dialog, dialogView, position));
    }

    ConditionListAdapter(ConditionButtonListener buttonListener, Context context, String[] columnNames) {
        super(context, columnNames);
        listener = buttonListener;
    }
}
