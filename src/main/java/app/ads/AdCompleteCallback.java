/*
 * AdManager.showInterstitial hands control back through this single method.
 */
package app.ads;

/**
 * Called once an interstitial ad is done with, shown or not, so the app goes on.
 */
public interface AdCompleteCallback {
    void onComplete();
}
