// Stand-in for the ad SDK's ad size: keeps the width in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int widthDp;

    private AdSize(int widthDp) {
        this.widthDp = widthDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp);
    }
}
