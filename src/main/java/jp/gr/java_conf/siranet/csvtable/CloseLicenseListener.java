/*
 * Closes the full-screen license dialog that LicenseClickListener opened when its close button is
 * pressed.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class CloseLicenseListener implements View.OnClickListener {
    final LicenseClickListener listener;
    final AlertDialog dialog;

    CloseLicenseListener(LicenseClickListener listener, AlertDialog licenseDialog) {
        this.listener = listener;
        this.dialog = licenseDialog;
    }

    @Override
    public void onClick(View v) {
        // The settings dialog underneath stays open.
        dialog.dismiss();
    }
}
