// Stand-in for the Chartboost ad SDK: shows no ads; it counts the interstitials it was asked to show.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {
    private static final Chartboost INSTANCE = new Chartboost();
    public int interstitialsShown;
    public boolean sessionStarted;

    public static Chartboost sharedChartboost() {
        return INSTANCE;
    }

    public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
    }

    public void startSession() {
        sessionStarted = true;
    }

    public void showInterstitial() {
        interstitialsShown++;
    }

    public void onStart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
