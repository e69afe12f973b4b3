// Stand-in for the AppLovin ad SDK: shows no ads; it counts the interstitials it was asked to show.
package com.applovin.adview;

import android.app.Activity;

public class AppLovinInterstitialAd {
    public static int shown;

    public static void show(Activity activity) {
        shown++;
    }
}
