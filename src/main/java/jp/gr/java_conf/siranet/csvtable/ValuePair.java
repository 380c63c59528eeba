/*
 * Holds a label together with a value kept as a numeric string.
 */
package jp.gr.java_conf.siranet.csvtable;

/**
 * 数値とラベルの組
 */
class ValuePair {

	String label;
	String number;

	ValuePair(String number, String label) {
		this.number = number;
		this.label = label;
	}

}
