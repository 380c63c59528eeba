/*
 * Opens the full-screen settings dialog from the main screen's settings button. It disables that
 * button for 800 ms and fills the max line and separator rows from the activity's current values.
 * Each row gets a listener: separator and max line open their own input dialogs, license opens the
 * license page, and feedback starts an email. The sub-listeners get this object to reach the
 * activity, and the row views so they can refresh the shown values after an edit. Closing only
 * dismisses the dialog, because the input dialogs write to the activity directly.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import siranet.java_conf.gr.jp.csvtable.R;

/**
 * 設定ボタンを押したときのリスナー
 */
class SettingsButtonListener implements View.OnClickListener {
    final MainActivity activity;
    final ImageButton imageButton;

    SettingsButtonListener(MainActivity activity, ImageButton imageButton) {
        this.activity = activity;
        this.imageButton = imageButton;
    }

    @Override
    public void onClick(View v) {
        // 0.8秒の間は再度押しても何もしない（多重ロック対策）
        imageButton.setEnabled(false);
        Handler handler = new Handler(Looper.getMainLooper());
        // ReenableRunnable enables imageButton again on the main thread after 800 ms.
        handler.postDelayed(new ReenableRunnable(this), 800);

        View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.settings, null);
        TextView maxLineTextView = dialogView.findViewById(R.id.maxLineTextView);
        // Shows the current setting; MaxLineClickListener's OK handler changes this text in place
        // after an edit.
        maxLineTextView.setText(String.valueOf(activity.csvMaxLine));

        final TextView separatorTextView = dialogView.findViewById(R.id.separatorTextView);
        // '\n' means no separator has been chosen, so the default_separator label is shown instead
        // of a newline.
        if (activity.separatorSetting != '\n') {
            separatorTextView.setText(String.valueOf(activity.separatorSetting));
        } else {
            separatorTextView.setText(activity.getString(R.string.default_separator));
        }

        // 区切り文字クリックリスナー
        LinearLayout separatorLayout = dialogView.findViewById(R.id.separatorLayout);
        // The row's own TextView and layout are passed in so the OK listener can update the text
        // while this dialog stays open.
        separatorLayout.setOnClickListener(new SeparatorClickListener(this, separatorTextView, separatorLayout));

        // 表示行数クリックリスナー
        LinearLayout maxLineLayout = dialogView.findViewById(R.id.maxLineLayout);
        maxLineLayout.setOnClickListener(new MaxLineClickListener(this, maxLineTextView, maxLineLayout));

        // ライセンス表示
        TextView licenseTextView = dialogView.findViewById(R.id.licenseTextView);
        licenseTextView.setOnClickListener(new LicenseClickListener(this));

        // フィードバックメール送信
        TextView mailfeedbackTextView = dialogView.findViewById(R.id.mailfeedbackTextView);
        mailfeedbackTextView.setOnClickListener(new FeedbackClickListener(this));

        // ダイアログ表示
        final AlertDialog settingsDialog = new AlertDialog.Builder(activity)
                .setView(dialogView).create();
        // The dialog is shown first, and the window attributes are then copied from it, so only
        // width and height change to fill the parent.
        settingsDialog.show();

        // ダイアログを画面いっぱいに表示する
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = settingsDialog.getWindow();
        settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // 閉じるボタン
        Button closeButton = dialogView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(
                new CloseSettingsListener(this, settingsDialog)
        );
    }
}
