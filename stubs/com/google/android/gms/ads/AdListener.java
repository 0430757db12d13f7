/*
 * Stand-in for the ad network's listener, which is not served here. onAdClosed does nothing
 * until it is overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
