// Stand-in for the ad SDK's banner view: loading shows a grey placeholder of the requested
// width and a banner height of 50 dp.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private static final int BANNER_HEIGHT_DP = 50;

    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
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
