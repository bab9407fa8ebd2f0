// Stand-in for the Google Mobile Ads SDK's InitializationStatus: what MobileAds.initialize reports
// when it is done. The stand-in has no ad adapters, so there is nothing in it.
package com.google.android.gms.ads.initialization;

/**
 * This is a class here, but the SDK's InitializationStatus is an interface.
 */
public class InitializationStatus {
}
