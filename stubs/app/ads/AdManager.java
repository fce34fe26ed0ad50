/*
 * Every call does nothing except showInterstitial, which completes synchronously.
 */
package app.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad service, which can't be had here: it shows no ad, leaves the banner slot
 * empty, and an interstitial completes at once.
 */
public final class AdManager {
    private AdManager() {
    }

    public static void initialize(Activity activity) {
    }

    public static void loadBanner(Activity activity, RelativeLayout container, boolean show) {
    }

    public static void showInterstitial(Activity activity, AdCompleteCallback callback) {
        callback.onComplete();
    }
}
