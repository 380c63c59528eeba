/*
 * Re-enables the condition dialog's OK button, posted 800 ms after ConditionOkClickListener
 * disabled it against repeated taps.
 */
package jp.gr.java_conf.siranet.csvtable;

class EnableConfirmRunnable implements Runnable {
    final ConditionOkClickListener okListener;

    @Override
    public void run() {
        okListener.okButton.setEnabled(true);
    }

    EnableConfirmRunnable(ConditionOkClickListener clickListener) {
        okListener = clickListener;
    }
}
