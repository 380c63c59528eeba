/*
 * Posted by SeparatorOkListener so its OK button is enabled again 800 ms after a tap, ending the
 * double-tap guard.
 */
package jp.gr.java_conf.siranet.csvtable;

class ReenableOkRunnable implements Runnable {
    final SeparatorOkListener okListener;

    ReenableOkRunnable(SeparatorOkListener okListener) {
        this.okListener = okListener;
    }

    @Override
    public void run() {
        okListener.okButton.setEnabled(true);
    }
}
