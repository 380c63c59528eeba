/*
 * Starts rendering the filtered table. It disables the open button for 800 ms, closes the dialog,
 * and builds a WebViewLoadTask from the activity's CSV source settings, checked columns and
 * conditions. The task is stored in activity.tableTask before it is executed.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

class OpenWebViewClickListener implements View.OnClickListener {
    final ConditionButtonListener listener;
    final Button openButton;
    final AlertDialog dialog;

    @Override
    public void onClick(View view) {
        // disable the button briefly to ignore repeated taps
        openButton.setEnabled(false);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new EnableLoadRunnable(this), 800);
        dialog.dismiss();
        DebugLog.log("check1", "onClick");
        // tableFileName is passed to the task and read again in WebViewLoadTask.showWebView to
        // build the file URL, so the two must refer to the same file.
        listener.activity.tableTask = new WebViewLoadTask(this, listener.activity, listener.activity.csvUri,
                listener.activity.separator, listener.activity.encoding,
                listener.activity.csvMaxLine,
                listener.activity.tableFileName,
                listener.activity.columnsChecked,
                listener.activity.conditions);
        listener.activity.tableTask.execute();
    }

    OpenWebViewClickListener(ConditionButtonListener buttonListener, Button button, AlertDialog alertDialog) {
        listener = buttonListener;
        openButton = button;
        dialog = alertDialog;
    }
}
