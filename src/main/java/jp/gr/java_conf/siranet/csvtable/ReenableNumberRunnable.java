/*
 * Posted by NumberOkListener so its OK button is enabled again 800 ms after a tap, ending the
 * double-tap guard.
 */
package jp.gr.java_conf.siranet.csvtable;

class ReenableNumberRunnable implements Runnable {
    final NumberOkListener okListener;

    ReenableNumberRunnable(NumberOkListener okListener) {
        this.okListener = okListener;
    }

    @Override
    public void run() {
        okListener.okButton.setEnabled(true);
    }
}
