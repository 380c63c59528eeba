/*
 * Opens the separator input dialog from the settings dialog. The activity uses '\n' in
 * separatorSetting to mean the default separator, so the field is prefilled only when a specific
 * character is set. The field, error message view, OK button and dialog go to SeparatorOkListener,
 * which validates and stores the choice. The settings row views are kept so that listener can
 * refresh them.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import siranet.java_conf.gr.jp.csvtable.R;

class SeparatorClickListener implements View.OnClickListener {
    final SettingsButtonListener settingsListener;
    final TextView separatorTextView;
    final LinearLayout separatorLayout;

    SeparatorClickListener(SettingsButtonListener settingsListener, TextView separatorTextView, LinearLayout separatorLayout) {
        this.settingsListener = settingsListener;
        this.separatorTextView = separatorTextView;
        this.separatorLayout = separatorLayout;
    }

    @Override
    public void onClick(View v) {
        View inputView = LayoutInflater.from(settingsListener.activity).inflate(
                R.layout.input_separator, null);
        EditText separateText = inputView.findViewById(R.id.inputEditText);
        // Example: with ',' set, the field shows ","; with '\n' it stays empty, and pressing OK on
        // empty input keeps the default.
        if (settingsListener.activity.separatorSetting != '\n') {
            separateText.setText(String.valueOf(settingsListener.activity.separatorSetting));
        }
        final TextView messageTextView = inputView.findViewById(R.id.messageTextView);
        messageTextView.setVisibility(View.GONE);

        final AlertDialog inputDialog = new AlertDialog.Builder(settingsListener.activity)
                .setView(inputView).create();
        inputDialog.show();

        // キャンセルボタン
        Button cancelButton = inputView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(
                new CancelSeparatorListener(this, inputDialog));

        // OKボタン
        Button okButton = inputView.findViewById(R.id.okButton);
        // The OK listener gets this object so it can reach the activity and the separator row
        // views.
        okButton.setOnClickListener(new SeparatorOkListener(this, okButton, separateText, inputDialog, messageTextView));
    }
}
