/*
 * Stand-in for the ad service's request (the ad service is not rebuilt here): it carries nothing,
 * as no ad is ever fetched.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The code a failed load reports when no ad is there to deliver. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        /**
         * Ignores the device id, which the real builder records.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
