/*
 * Orders ValuePair objects by their number strings read as floats, so "9" sorts before "10"; a
 * string that cannot be parsed throws.
 */
package jp.gr.java_conf.siranet.csvtable;

import java.util.Comparator;

class NumberComparator implements Comparator<ValuePair> {
	// 比較する
	public int compareNumber(ValuePair v1, ValuePair v2){
		return Float.compare(Float.valueOf(v1.number), Float.valueOf(v2.number));
	}

	@Override
	public int compare(ValuePair arg0, ValuePair arg1) {
		return compareNumber(arg0, arg1);
	}

}
