// Stand-in for the ad SDK's entry point: initialising does nothing but report back.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    // initialise
    public static void a(Context context, j1.b_2 listener) {
        listener.a(new j1.a_2());
    }
}
