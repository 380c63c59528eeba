/*
 * Validates and stores the separator typed into the separator dialog. After disabling OK for 800
 * ms, it branches on the text's length. Empty input resets the setting to the default marker '\n'
 * and shows the default label. A single character is stored and shown. Anything longer shows the
 * input_separator message and leaves the dialog open.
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

class SeparatorOkListener implements View.OnClickListener {
    final SeparatorClickListener listener;
    final Button okButton;
    final EditText separateText;
    final AlertDialog inputDialog;
    final TextView messageTextView;

    SeparatorOkListener(SeparatorClickListener listener, Button okButton, EditText separateText, AlertDialog inputDialog, TextView messageTextView) {
        this.listener = listener;
        this.okButton = okButton;
        this.separateText = separateText;
        this.inputDialog = inputDialog;
        this.messageTextView = messageTextView;
    }

    @Override
    public void onClick(View v) {
        // 0.8秒の間は再度押しても何もしない（多重ロック対策）
        okButton.setEnabled(false);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new ReenableOkRunnable(this), 800);

        // length() counts UTF-16 chars, so a character outside the Basic Multilingual Plane has
        // length 2 and is rejected.
        int separatorLength = separateText.getText().toString().length();
        if (separatorLength == 0) {
            // 未指定の場合
            listener.settingsListener.activity.separatorSetting = '\n';
            listener.separatorTextView.setText(listener.settingsListener.activity.getString(R.string.default_separator));
            listener.separatorLayout.invalidate();
            // 入力ダイアログを閉じる
            inputDialog.dismiss();
        } else if (separatorLength != 1) {
            // 2文字以上はエラー
            messageTextView.setText(R.string.input_separator);
            messageTextView.setVisibility(View.VISIBLE);
        } else {
            // 1文字の場合
            listener.settingsListener.activity.separatorSetting = separateText.getText().toString().charAt(0);
            listener.separatorTextView.setText(String.valueOf(listener.settingsListener.activity.separatorSetting));
            // The settings row is redrawn with the new text while the settings dialog stays open.
            listener.separatorLayout.invalidate();
            // 入力ダイアログを閉じる
            inputDialog.dismiss();
        }
    }
}
