package jp.gr.java_conf.siranet.csvtable;

import java.util.ArrayList;
import java.util.List;

/**
 * A row filter for one column. "" (or an empty In) means no constraint.
 */
class Condition {
    String Equal = "";
    String greaterEqual = "";
    String lessEqual = "";
    List<String> In = new ArrayList<String>();
}
