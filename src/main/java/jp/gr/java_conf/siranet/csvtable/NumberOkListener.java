/*
 * Validates and saves the max-line number typed into the input dialog. On OK it disables the
 * button for 800 ms. Empty or unparsable text shows the input_number message and leaves the dialog
 * open. Otherwise the parsed int goes into the activity's csvMaxLine, the settings row is updated
 * and the dialog closes.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import siranet.java_conf.gr.jp.csvtable.R;

class NumberOkListener implements View.OnClickListener {
    final MaxLineClickListener listener;
    final Button okButton;
    final EditText inputText;
    final TextView messageTextView;
    final AlertDialog parentDialog;

    NumberOkListener(MaxLineClickListener listener, Button okButton, EditText inputText, TextView messageTextView, AlertDialog parentDialog) {
        this.listener = listener;
        this.okButton = okButton;
        this.inputText = inputText;
        this.messageTextView = messageTextView;
        this.parentDialog = parentDialog;
    }

    @Override
    public void onClick(View v) {
        // 0.8秒の間は再度押しても何もしない（多重ロック対策）
        okButton.setEnabled(false);
        Handler handler = new Handler(Looper.getMainLooper());
        // The delayed task is posted before validation, so the button comes back after 800 ms
        // whether or not the input was accepted.
        handler.postDelayed(new ReenableNumberRunnable(this), 800);

        // 数値入力判定
        if (inputText.getText().toString().length() == 0) {
            messageTextView.setText(R.string.input_number);
            messageTextView.setVisibility(View.VISIBLE);
        } else {
            try {
                // parseInt accepts an optional sign, so "-5" and "0" are stored. Text such as
                // "12a" throws, and csvMaxLine keeps its old value.
                listener.settingsListener.activity.csvMaxLine = Integer.parseInt(inputText.getText().toString());
            } catch (NumberFormatException e) {
                // A number past the int range gets the same prompt as empty input.
                messageTextView.setText(R.string.input_number);
                messageTextView.setVisibility(View.VISIBLE);
                return;
            }
            // The row shows the stored int, not the raw text, so typing "007" displays "7".
            listener.maxLineTextView.setText(String.valueOf(listener.settingsListener.activity.csvMaxLine));
            listener.maxLineLayout.invalidate();
            // 入力ダイアログを閉じる
            parentDialog.dismiss();
        }
    }
}
