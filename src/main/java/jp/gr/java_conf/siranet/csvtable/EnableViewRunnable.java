/*
 * Sets the ConditionButtonListener's imageButton enabled again when run, undoing an earlier
 * disable.
 */
package jp.gr.java_conf.siranet.csvtable;

class EnableViewRunnable implements Runnable {
    final ConditionButtonListener listener;

    @Override
    public void run() {
        listener.imageButton.setEnabled(true);
    }

    EnableViewRunnable(ConditionButtonListener buttonListener) {
        listener = buttonListener;
    }
}
