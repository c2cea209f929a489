// Stand-in for the Google Play in-app billing helper (IabHelper from Google's billing sample),
// which talks to the Play Store's billing service. No Play billing client is in this build, so
// setup always finishes with BILLING_UNAVAILABLE, the store never becomes ready and nothing is
// ever purchased.
package com.elvetra.cardgame.billing.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IabHelper {
    /** Billing API version is not supported for the type requested. */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private final Context context;
    private boolean disposed = false;

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        String message = (services == null || services.isEmpty())
                ? "Billing service unavailable on device."
                : "No Play billing client in this build.";
        // The listener runs before startSetup returns even where the billing service exists;
        // Google's helper answers only after binding to it.
        listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, message));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
            QueryInventoryFinishedListener listener) {
        throw notSetUp();
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        throw notSetUp();
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        throw notSetUp();
    }

    /**
     * No purchase flow is ever in progress, so no activity result belongs to this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }

    private IllegalStateException notSetUp() {
        return new IllegalStateException("IAB helper is not set up.");
    }
}
