/*
 * Opens the condition dialog for the chosen CSV file, stretched to the screen's width. On a click
 * it disables the button for 800 ms, stops any running prepare, table and graph tasks, and then
 * fills in whichever activity fields are still null: the encoding, the header columns, the column
 * checks (all true), one blank Condition per column, and an empty category slot per column. Those
 * arrays are all sized from activity.columns. The list uses a ConditionListAdapter over the
 * columns, with cancel wired to DismissClickListener and OK to OpenWebViewClickListener. An
 * IOException while reading the file shows an error dialog instead.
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
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;

import siranet.java_conf.gr.jp.csvtable.R;

/**
 * 条件ボタンを押したときのリスナー
 */
class ConditionButtonListener implements View.OnClickListener {
    final MainActivity activity;
    final ImageButton imageButton;

    ConditionButtonListener(MainActivity activity, ImageButton imageButton) {
        this.activity = activity;
        this.imageButton = imageButton;
    }

    @Override
    public void onClick(View v) {
        // 0.8秒の間は再度押しても何もしない（多重ロック対策）
        imageButton.setEnabled(false);
        Handler handler = new Handler(Looper.getMainLooper());
        // The delayed runnable is posted before any early return, so it still runs after 800 ms
        // when no file is chosen.
        handler.postDelayed(new EnableViewRunnable(this), 800);

        try {

            // ファイルが指定されていないときはメッセージ表示
            if (activity.csvUri == null) {
                new AlertDialog.Builder(activity)
                        .setPositiveButton(R.string.close, null)
                        .setMessage(activity.getResources().getString(R.string.Choose_file))
                        .show();
                return;
            }

            // 表、グラフタスクが動作中であればキャンセル
            if (activity.prepareTask != null) {
                // cancel(true) also asks for a task that is already running to be interrupted.
                activity.prepareTask.cancel(true);
            }
            if (activity.tableTask != null) {
                activity.tableTask.cancel(true);
            }
            if (activity.graphTask != null) {
                activity.graphTask.cancel(true);
            }

            // 文字コード検出
            if (activity.encoding == null) {
                // The encoding must exist before readHeader, which takes it as an argument; once
                // set, it is reused on later clicks.
                activity.encoding = CsvUtils.detectUriEncoding(activity, activity.csvUri);
            }

            // ヘッダー情報を取得
            if (activity.columns == null) {
                // The columns are cached on the activity, and the arrays below take their length;
                // a 3-column header gives 3 checks, 3 conditions and 3 value slots.
                activity.columns = CsvUtils.readHeader(activity, activity.csvUri, activity.separator
                        , activity.encoding);
            }

            if (activity.columnsChecked == null) {
                activity.columnsChecked = new boolean[activity.columns.length];
                for (int i = 0; i < activity.columns.length; i++) {
                    activity.columnsChecked[i] = true;
                }
            }

            // 条件設定情報
            if (activity.conditions == null) {
                activity.conditions = new Condition[activity.columns.length];
                for (int i = 0; i < activity.columns.length; i++) {
                    activity.conditions[i] = new Condition();
                }
            }

            // カテゴリ選択肢
            if (activity.columnValues == null) {
                // Each inner array starts as null; new String[n][] already holds nulls, so the
                // loop only makes this explicit.
                activity.columnValues = new String[activity.columns.length][];
                for (int i = 0; i < activity.columns.length; i++) {
                    activity.columnValues[i] = null;
                }
            }

            // The adapter is rebuilt on every click from the current columns, with this listener
            // passed in.
            activity.conditionAdapter = new ConditionListAdapter(this, activity, activity.columns);

            // ダイアログ表示
            View dialogView = LayoutInflater.from(activity).inflate(
                    R.layout.set_condition, null);
            ListView listView = dialogView.findViewById(R.id.listView);

            listView.setAdapter(activity.conditionAdapter);
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setView(dialogView).create();
            dialog.show();

            // ダイアログを画面いっぱいに表示する
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // The attributes are copied from the shown dialog's window, so only the width
            // (matching the parent) and the height (wrapping the content) change.
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            // キャンセルボタン
            Button cancelButton = dialogView.findViewById(R.id.cancelButton);
            cancelButton.setOnClickListener(
                    new DismissClickListener(this, dialog));

            // OKボタン
            Button button = dialogView.findViewById(R.id.okButton);
            button.setOnClickListener(
                    new OpenWebViewClickListener(this, button, dialog));

        } catch (IOException e) {
            // IO例外
            new AlertDialog.Builder(activity)
                    .setPositiveButton(R.string.close, null)
                    .setMessage(activity.getResources().getString(R.string.IO_exception))
                    .show();
        }
    }
}
