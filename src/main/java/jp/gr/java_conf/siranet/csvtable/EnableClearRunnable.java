/*
 * Posted by ClearConditionsClickListener with an 800 ms delay to enable the clear button again
 * after a tap.
 */
package jp.gr.java_conf.siranet.csvtable;

class EnableClearRunnable implements Runnable {
    final ClearConditionsClickListener clearListener;

    @Override
    public void run() {
        clearListener.clearButton.setEnabled(true);
    }

    EnableClearRunnable(ClearConditionsClickListener clickListener) {
        clearListener = clickListener;
    }
}
