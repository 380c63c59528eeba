/*
 * Wraps a TableTask with the activity's UI. The activity-level progress overlay is shown before
 * the work starts and hidden when it ends, whether it completes or is cancelled. On completion the
 * activity's WebView loads a file named by tableFileName from the app's files directory, and that
 * URL is also recorded in activity.webViewFile. On cancellation, a message is shown when the
 * result is a string resource id rather than -1.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import siranet.java_conf.gr.jp.csvtable.R;

class WebViewLoadTask extends TableTask {
    final OpenWebViewClickListener openListener;

    @Override
    protected void onCancelled(Integer o) {
        showError(o);
    }

    protected void showError(Integer o) {
        // -1 means no message; any other value is looked up as a string resource id.
        if (o != -1) {
            new AlertDialog.Builder(openListener.listener.activity).setPositiveButton(R.string.close, null).setMessage(openListener.listener.activity.getResources().getString(o)).show();
        }
        // Unlike in CheckBoxLoadTask, the overlay is found in the activity layout, not in a dialog
        // view.
        RelativeLayout progress = openListener.listener.activity.findViewById(R.id.progressLayout);
        progress.setVisibility(View.GONE);
    }

    @Override
    protected void onPostExecute(Integer o) {
        // The result value is not examined here; every completed run loads the file.
        showWebView(o);
    }

    protected void showWebView(Integer o) {
        RelativeLayout progress = openListener.listener.activity.findViewById(R.id.progressLayout);
        progress.setVisibility(View.GONE);
        WebView webView = openListener.listener.activity.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // File access is enabled because the page is loaded from a file: URL; JavaScript and zoom
        // are also enabled for that page.
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        File file = openListener.listener.activity.getFilesDir();
        DebugLog.log("check1", "file:///" + file + "/" + openListener.listener.activity.tableFileName);
        openListener.listener.activity.webViewFile = "file:///" + file + "/" + openListener.listener.activity.tableFileName;
        webView.loadUrl("file:///" + file + "/" + openListener.listener.activity.tableFileName);
    }

    @Override
    protected void onPreExecute() {
        RelativeLayout progress = openListener.listener.activity.findViewById(R.id.progressLayout);
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * All arguments except clickListener go to TableTask unchanged; clickListener gives access to
     * the activity for the UI steps.
     */
    WebViewLoadTask(OpenWebViewClickListener clickListener, Context context, Uri uri, char separator, String encoding, int maxLine,
                    String fileName, boolean[] checkedColumns, Condition[] conditionArray) {
        super(context, uri, separator, encoding, maxLine, fileName, checkedColumns, conditionArray);
        openListener = clickListener;
    }
}
