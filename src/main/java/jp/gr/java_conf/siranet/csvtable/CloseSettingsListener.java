/*
 * Closes the settings dialog built by SettingsButtonListener when its close button is pressed.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class CloseSettingsListener implements View.OnClickListener {
    final SettingsButtonListener listener;
    final AlertDialog dialog;

    CloseSettingsListener(SettingsButtonListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Nothing is saved here, because the input dialogs have already written their values to
        // the activity.
        dialog.dismiss();
    }
}
