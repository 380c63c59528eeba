/*
 * Counts touch-downs per calendar day in static fields shared by every instance. Once the day's
 * count exceeds the threshold (10 by default), it intercepts every further touch event, so child
 * views stop receiving them. The getters and setters expose the count, the date and the threshold
 * so they can be read or restored from outside.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.Date;

/**
 * タッチガードレイアウト
 */
public abstract class TouchGuardLayout extends RelativeLayout {
    protected Context context;

    /**
     * Static, so the count is shared by all instances within the process.
     */
    static int touchCount = 0;
    static String lastDate;
    static int threshold = 10;  // 閾値

    public TouchGuardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //タッチの種類を判定
        switch (ev.getAction()) {
            //タッチしたとき
            case MotionEvent.ACTION_DOWN:
                // 1日あたりのタッチ数を数え、閾値を超えたら横取りする
                String now = (String) DateFormat.format("yyyyMMdd", new Date());

                if (!now.equals(lastDate)) {
                    touchCount = 0;
                    lastDate = now;
                }

                touchCount++;

                break;
        }

        // Example: with threshold 10, the 11th ACTION_DOWN of the day and every event after it
        // return true, because moves and ups are checked against the same count.
        return touchCount > threshold;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
    }

    public String getLastDate() {
        return lastDate;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getTouchNum() {
        return touchCount;
    }

    public void setAdTouchLastDate(String lastDate) {
        TouchGuardLayout.lastDate = lastDate;
    }

    public void setThreshold(int threshold) {
        TouchGuardLayout.threshold = threshold;
    }

    public void setTouchNum(int touchNum) {
        TouchGuardLayout.touchCount = touchNum;
    }
}
