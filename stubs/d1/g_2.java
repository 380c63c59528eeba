// Stand-in for the ad SDK's banner view: loading shows a grey placeholder of the requested
// width and a banner height of 50 dp.
package d1;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class g_2 extends View {
    private static final int BANNER_HEIGHT_DP = 50;

    private String adUnitId;
    private f_2 adSize;

    public g_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    // load
    public void b(e_2 request) {
        setBackgroundColor(Color.LTGRAY);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int widthDp = adSize != null ? adSize.widthDp : 0;
        setMeasuredDimension(Math.round(widthDp * density), Math.round(BANNER_HEIGHT_DP * density));
    }
}
