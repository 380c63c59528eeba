/*
 * Checked exception for a lost Context; creating one logs its message through DebugLog.
 */
package jp.gr.java_conf.siranet.csvtable;

class NotFoundContextException extends Exception {
    public NotFoundContextException(String input) {
        super(input);
        DebugLog.log("check1", "NotFoundContextException " + input);
    }
}
