/*
 * When the feedback text in the settings dialog is tapped, starts the feedback email through
 * CsvUtils using the settings listener's activity.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final SettingsButtonListener settingsListener;

    FeedbackClickListener(SettingsButtonListener settingsListener) {
        this.settingsListener = settingsListener;
    }

    @Override
    public void onClick(View v) {
        CsvUtils.sendFeedbackEmail(settingsListener.activity);
    }
}
