/*
 * Re-enables the open button, posted 800 ms after OpenWebViewClickListener disabled it, so no
 * second load starts sooner from it.
 */
package jp.gr.java_conf.siranet.csvtable;

class EnableLoadRunnable implements Runnable {
    final OpenWebViewClickListener openListener;

    @Override
    public void run() {
        openListener.openButton.setEnabled(true);
    }

    EnableLoadRunnable(OpenWebViewClickListener clickListener) {
        openListener = clickListener;
    }
}
