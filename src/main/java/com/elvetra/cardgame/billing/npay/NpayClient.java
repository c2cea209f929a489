/*
 * Talks to the payment enabler service over binder IPC. connect checks that the enabler package is
 * installed and signed with the expected certificate, then binds. Once the service connects and
 * confirms in-app billing support, the client keeps the service, registers itself as
 * ProductRegistry.client and calls onStoreReady. purchase, verifyPurchase and consume need that
 * connected service. disconnect or a lost connection clears both the service and the registry
 * entry. The shared state is the static ProductRegistry.client and the volatile service field,
 * which calls made off the main thread read.
 */
package com.elvetra.cardgame.billing.npay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.billing.ipc.IBillingService;
import com.elvetra.cardgame.common.log.AppLog;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the Nokia in-app payment service: binds to it, starts purchases and checks them.
 */
public class NpayClient {
    private static final String TAG = "NpayClient";
    /**
     * Sent as the first argument of every service call.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String BIND_ACTION = "com.nokia.payment.iapenabler.InAppBillingService.BIND";
    private static final String ENABLER_PACKAGE = "com.nokia.payment.iapenabler";
    /**
     * SHA-1 of the certificate the Nokia payment enabler is signed with.
     */
    private static final String ENABLER_CERT_SHA1 = "C476A7D71C4CB92641A699C1F1CAC93CA81E0396";
    private static final int PURCHASE_REQUEST_CODE = 17438;

    /**
     * Set true only after the billing support check passes; isConnected also needs a service.
     */
    public boolean connected = false;

    private final NpayListener listener;
    private final Context context;
    private final String packageName;
    /**
     * Volatile because blocking calls read it off the main thread. They copy it to a local first,
     * so a disconnect cannot null it between the check and the call.
     */
    private volatile IBillingService service;
    /**
     * Created once and reused, so unbindService gets the same object that was bound.
     */
    private ServiceConnection connection;
    private boolean bound = false;
    private String purchaseState = "NOTINPROGRESS";
    private boolean alreadyBought = false;

    public NpayClient(Activity activity, NpayListener listener) {
        this.context = activity.getApplicationContext();
        this.packageName = activity.getPackageName();
        this.listener = listener;
    }

    /**
     * Binds to the payment service when it is installed and genuine. Without the service the
     * client stays disconnected.
     */
    public void connect(Activity activity) throws GeneralSecurityException {
        Intent intent = new Intent(BIND_ACTION);
        // Restricting the intent to the enabler package keeps other apps' services from answering
        // the bind action.
        intent.setPackage(ENABLER_PACKAGE);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            AppLog.info(TAG, "Nokia payment service is not available on this device");
            // Returns quietly, leaving the client disconnected, and makes no listener call.
            return;
        }
        // A failed check throws before any bind, so the caller must handle
        // GeneralSecurityException.
        checkEnablerSignature(pm);
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    serviceConnected(binder);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    serviceDisconnected();
                }
            };
        }
        // Binding only starts the connection; isConnected stays false until serviceConnected
        // finishes its support check.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            AppLog.info(TAG, "Cannot bind to the Nokia payment service");
        }
    }

    /**
     * Requires exactly one signing certificate and compares the SHA-1 of its bytes with the
     * constant, byte for byte.
     */
    private void checkEnablerSignature(PackageManager pm) throws GeneralSecurityException {
        PackageInfo info;
        try {
            info = pm.getPackageInfo(ENABLER_PACKAGE, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            throw new GeneralSecurityException("Nokia payment enabler package not found");
        }
        Signature[] signatures = info.signatures;
        if (signatures == null || signatures.length != 1) {
            throw new GeneralSecurityException("Nokia payment enabler is not signed as expected");
        }
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
        if (!Arrays.equals(digest, hexToBytes(ENABLER_CERT_SHA1))) {
            throw new GeneralSecurityException("Nokia payment enabler signature does not match");
        }
    }

    /**
     * Turns each pair of hex digits into one byte, so a string of 2n digits gives n bytes. For
     * example, FF parses to 255 and the cast stores -1.
     */
    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    void serviceConnected(IBinder binder) {
        // A binder in this process hands back its own IBillingService; otherwise calls go through
        // NpayServiceProxy.
        IInterface local = binder.queryLocalInterface(NpayServiceProxy.DESCRIPTOR);
        IBillingService connectedService = (local instanceof IBillingService)
                ? (IBillingService) local : new NpayServiceProxy(binder);
        try {
            // A nonzero answer means no in-app billing support. The client then stays disconnected
            // and the listener is not told.
            int response = connectedService.sendStringRequest(API_VERSION, packageName, ITEM_TYPE_INAPP);
            if (response != 0) {
                AppLog.info(TAG, "In-app billing is not supported, response " + response);
                return;
            }
        } catch (RemoteException e) {
            AppLog.error(TAG, "Cannot ask the payment service for billing support", e);
            return;
        }
        // The service is stored before connected is set and the listener told, so isConnected is
        // already true when onStoreReady runs.
        service = connectedService;
        connected = true;
        ProductRegistry.client = this;
        listener.onStoreReady();
    }

    void serviceDisconnected() {
        connected = false;
        service = null;
        // Clears the registry only if it still points here, so a newer client is left in place.
        if (ProductRegistry.client == this) {
            ProductRegistry.client = null;
        }
        // Unlike disconnect, a lost connection is reported to the listener.
        listener.onStoreChanged();
    }

    public boolean isConnected() {
        return connected && service != null;
    }

    public void disconnect() {
        // Unbinds only after a successful bind. Calling it twice, or after a failed bind, just
        // clears the state.
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        connected = false;
        service = null;
        if (ProductRegistry.client == this) {
            ProductRegistry.client = null;
        }
    }

    /**
     * Starts the store's purchase screen for the SKU; its answer comes to the activity's
     * onActivityResult with request code 17438.
     */
    public void purchase(Activity activity, String sku) throws RemoteException, IntentSender.SendIntentException {
        // Uses the service field directly, so it must only be called while connected.
        Bundle buyIntentBundle = service.requestBundleWithStrings(API_VERSION, packageName, sku, ITEM_TYPE_INAPP, "");
        int response = buyIntentBundle.getInt("RESPONSE_CODE");
        if (response != 0) {
            AppLog.info(TAG, "Cannot start purchase of " + sku + ", response " + response);
            return;
        }
        // The state becomes INPROGRESS only after the store has agreed to start the purchase.
        setPurchaseState("INPROGRESS");
        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
        activity.startIntentSenderForResult(pendingIntent.getIntentSender(), PURCHASE_REQUEST_CODE,
                new Intent(), 0, 0, 0);
    }

    public void setPurchaseState(String state) {
        this.purchaseState = state;
    }

    public void setAlreadyBought(boolean alreadyBought) {
        this.alreadyBought = alreadyBought;
    }

    /**
     * Asks the store whether it holds this purchase of the SKU. Blocks on the service, so it is
     * called off the main thread.
     */
    public boolean verifyPurchase(String sku, String token) {
        IBillingService current = service;
        // A missing service, SKU or token counts as not owned.
        if (current == null || sku == null || token == null) {
            return false;
        }
        try {
            Bundle products = new Bundle();
            ArrayList<String> skus = new ArrayList<String>();
            skus.add(sku);
            products.putStringArrayList("ITEM_ID_LIST", skus);
            Bundle owned = current.requestBundleWithToken(API_VERSION, packageName, ITEM_TYPE_INAPP, products, null);
            // A missing response code reads as -1 and counts as failure.
            if (owned == null || owned.getInt("RESPONSE_CODE", -1) != 0) {
                return false;
            }
            ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            if (purchases == null) {
                return false;
            }
            for (String purchaseJson : purchases) {
                JSONObject purchase = new JSONObject(purchaseJson);
                // Both fields must match, so a purchase of the same SKU with another token does
                // not count.
                if (sku.equals(purchase.optString("productId")) && token.equals(purchase.optString("purchaseToken"))) {
                    return true;
                }
            }
        } catch (RemoteException e) {
            AppLog.error(TAG, "Cannot verify purchase of " + sku, e);
        } catch (JSONException e) {
            AppLog.error(TAG, "Bad purchase data for " + sku, e);
        }
        // Remote and JSON errors are logged and end here, so they look the same as a purchase the
        // store does not hold.
        return false;
    }

    /**
     * Tells the store the purchase is used up. Blocks on the service.
     */
    void consume(String sku, String token) {
        // A local copy of the volatile field, for the same reason as in verifyPurchase.
        IBillingService current = service;
        if (current == null) {
            AppLog.error(TAG, "Cannot consume " + sku + ": not connected");
            return;
        }
        try {
            int response = current.sendStringRequestWithExtra(API_VERSION, packageName, sku, token);
            // A failed consume is only logged; the caller is not told.
            if (response != 0) {
                AppLog.error(TAG, "Consuming " + sku + " failed, response " + response);
            }
        } catch (RemoteException e) {
            AppLog.error(TAG, "Cannot consume " + sku, e);
        }
    }
}
