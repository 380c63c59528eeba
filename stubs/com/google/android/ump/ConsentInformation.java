// Stand-in for the consent platform's consent info. The status is static, like stored consent
// that survives launches: 0 unknown, 1 not required, 2 required, 3 obtained. Tests set it.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    public static int status = 1;
    public static boolean formAvailable = true;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public int getConsentStatus() {
        return status;
    }

    public boolean isConsentFormAvailable() {
        return formAvailable;
    }

    public void reset() {
        status = 0;
    }

    // answers with the current status
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onUpdated,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        onUpdated.onConsentInfoUpdateSuccess();
    }
}
