/*
 * Re-enables the In row of the condition dialog, posted 1500 ms after ConditionInClickListener
 * disabled it on a tap.
 */
package jp.gr.java_conf.siranet.csvtable;

class EnableLayoutRunnable implements Runnable {
    final ConditionInClickListener inClickListener;

    @Override
    public void run() {
        inClickListener.layout.setEnabled(true);
    }

    EnableLayoutRunnable(ConditionInClickListener clickListener) {
        inClickListener = clickListener;
    }
}
