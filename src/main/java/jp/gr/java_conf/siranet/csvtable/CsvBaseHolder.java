/*
 * Declares an empty abstract base type with no fields or methods.
 */
package jp.gr.java_conf.siranet.csvtable;

public abstract class CsvBaseHolder {
}
