/*
 * A process-wide switch for the ads, starting out true.
 */
package com.milenor.xx.videoplayer;

public class AppConfig {
    /**
     * Turns the banner and the interstitial in MainActivity on.
     */
    public static boolean showAds = true;
}
