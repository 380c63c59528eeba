package jp.gr.java_conf.siranet.csvtable;

/**
 * Thrown when a row's width, or the column flags and conditions, differ from the header.
 */
class CsvInconsistencyException extends Exception {
    public CsvInconsistencyException(String message) {
        super(message);
    }
}
