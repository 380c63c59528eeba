/*
 * Re-enables the value-selection dialog's OK button, posted 800 ms after OkClickListener disabled
 * it on a tap.
 */
package jp.gr.java_conf.siranet.csvtable;

class EnableOkRunnable implements Runnable {
    final OkClickListener okListener;

    @Override
    public void run() {
        okListener.okButton.setEnabled(true);
    }

    EnableOkRunnable(OkClickListener clickListener) {
        okListener = clickListener;
    }
}
