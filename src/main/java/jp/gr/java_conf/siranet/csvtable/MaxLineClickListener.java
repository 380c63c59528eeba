/*
 * Opens the input dialog for the maximum number of CSV lines from the settings dialog. It prefills
 * the field with the activity's current csvMaxLine and hides the error message. It then hands the
 * field, message view, OK button and dialog to NumberOkListener, which parses and stores the
 * value. maxLineTextView and maxLineLayout are kept so that listener can refresh the settings row
 * after a change.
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

class MaxLineClickListener implements View.OnClickListener {
    final SettingsButtonListener settingsListener;
    final TextView maxLineTextView;
    final LinearLayout maxLineLayout;

    MaxLineClickListener(SettingsButtonListener settingsListener, TextView maxLineTextView, LinearLayout maxLineLayout) {
        this.settingsListener = settingsListener;
        this.maxLineTextView = maxLineTextView;
        this.maxLineLayout = maxLineLayout;
    }

    @Override
    public void onClick(View v) {
        View inputView = LayoutInflater.from(settingsListener.activity).inflate(
                R.layout.input_number, null);
        EditText inputText = inputView.findViewById(R.id.inputEditText);
        // The field is prefilled as text, so pressing OK without editing stores the same number
        // again.
        inputText.setText(String.valueOf(settingsListener.activity.csvMaxLine));
        final TextView messageTextView = inputView.findViewById(R.id.messageTextView);
        // GONE means the error line takes no space until NumberOkListener makes it visible.
        messageTextView.setVisibility(View.GONE);

        final AlertDialog inputDialog = new AlertDialog.Builder(settingsListener.activity)
                .setView(inputView).create();
        inputDialog.show();

        // キャンセルボタン
        Button cancelButton = inputView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(
                new CancelNumberListener(this, inputDialog));

        // OKボタン
        Button okButton = inputView.findViewById(R.id.okButton);
        // The OK listener gets this object so it can reach the activity and the settings row
        // views.
        okButton.setOnClickListener(new NumberOkListener(this, okButton
                , inputText, messageTextView, inputDialog));
    }
}
