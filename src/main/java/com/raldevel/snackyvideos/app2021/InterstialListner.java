/*
 * Callbacks through which an interstitial ad reports close, install and failure events.
 */
package com.raldevel.snackyvideos.app2021;

public interface InterstialListner {
    void onAdCloseClick();
    void onAdInstallClick();
    void onAdFailedClick();
}
