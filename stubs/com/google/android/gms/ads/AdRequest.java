// Stand-in for the Google Mobile Ads SDK's AdRequest: an empty ad request, and the id that marks
// the emulator as a test device.
package com.google.android.gms.ads;

public class AdRequest {

    /** The stand-in's own id for the emulator as a test device. */
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
