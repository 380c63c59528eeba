/*
 * Gives callers a logging call that records nothing.
 */
package jp.gr.java_conf.siranet.csvtable;

abstract class DebugLog {

// ログ出力は無効で、常に0を返す
static int log(String tag, String msg) {
	return 0;
}

}
