/*
 * Shows the bundled license page in a full-screen dialog opened from the settings dialog. It
 * inflates view_license, wires the close button to CloseLicenseListener and loads the HTML from
 * the app's assets into the WebView. It then shows the dialog and stretches its window to fill the
 * parent in both directions on a white background.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import siranet.java_conf.gr.jp.csvtable.R;

class LicenseClickListener implements View.OnClickListener {
    final SettingsButtonListener settingsListener;

    LicenseClickListener(SettingsButtonListener settingsListener) {
        this.settingsListener = settingsListener;
    }

    @Override
    public void onClick(View v) {
        View licenseView = LayoutInflater.from(settingsListener.activity).inflate(
                R.layout.view_license, null);

        // ダイアログ表示
        final AlertDialog licenseDialog = new AlertDialog.Builder(settingsListener.activity)
                .setView(licenseView).create();

        Button closeButton = licenseView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new CloseLicenseListener(this, licenseDialog));

        // WebViewで表示
        WebView webView = licenseView.findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/licenses.html");

        licenseDialog.show();

        // ダイアログを画面いっぱいに表示する
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = licenseDialog.getWindow();
        licenseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The attributes are copied from the shown window. Width and height are both MATCH_PARENT
        // here, whereas the condition dialog only wraps its height.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
}
