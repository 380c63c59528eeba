// Stand-in for the consent platform's form: showing it means the user completes it, so consent
// becomes obtained.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        ConsentInformation.status = 3;
        onDismissed.onConsentFormDismissed(null);
    }
}
