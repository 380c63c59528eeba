package jp.gr.java_conf.siranet.csvtable;

/**
 * The X axis format: a Java date pattern with its %-style flot pattern, and the mode
 * (MainActivity.NUMBER_TYPE, DATE_TYPE or null).
 */
class AxisXFormat {
    int id;
    String dateFormat;
    String mode;
    String timeformat;

    AxisXFormat() {
    }

    AxisXFormat(int id, String dateFormat, String mode, String timeformat) {
        this.id = id;
        this.dateFormat = dateFormat;
        this.mode = mode;
        this.timeformat = timeformat;
    }
}
