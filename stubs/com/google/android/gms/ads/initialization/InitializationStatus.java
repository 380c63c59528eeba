// Stand-in for the ad SDK's initialisation status: carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
