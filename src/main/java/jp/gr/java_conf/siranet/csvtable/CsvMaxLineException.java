package jp.gr.java_conf.siranet.csvtable;

/**
 * Thrown when a file has more data rows than the max line setting.
 */
class CsvMaxLineException extends Exception {
    public CsvMaxLineException(String message) {
        super(message);
    }
}
