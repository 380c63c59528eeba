package jp.gr.java_conf.siranet.csvtable;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ad area of activity_main: holds the banner and guards it against too many touches.
 */
public class AdAreaView extends TouchGuardLayout {
    public AdAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
