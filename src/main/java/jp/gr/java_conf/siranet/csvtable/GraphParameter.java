package jp.gr.java_conf.siranet.csvtable;

/**
 * Column indexes of the graph. -1 (or null for the Y lists) means none.
 */
class GraphParameter {
    int axisX = -1;
    Integer[] axisY1;
    Integer[] axisY2;
    int series = -1;
}
