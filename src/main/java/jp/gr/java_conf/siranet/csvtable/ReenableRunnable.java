/*
 * Posted by SettingsButtonListener so the settings image button is enabled again 800 ms after a
 * tap.
 */
package jp.gr.java_conf.siranet.csvtable;

class ReenableRunnable implements Runnable {
    final SettingsButtonListener listener;

    ReenableRunnable(SettingsButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.imageButton.setEnabled(true);
    }
}
