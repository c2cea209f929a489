/*
 * Sends each billing call to the payment service in another process as a binder transaction. Every
 * call starts a parcel with start, adds its own arguments in a fixed order, then hands it to
 * callForInt or callForBundle. Those helpers run the transaction, rethrow any exception the
 * service reported, read the result and recycle both parcels. The remote binder is the only state.
 */
package com.elvetra.cardgame.billing.npay;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.billing.ipc.IBillingService;

/**
 * Calls the Nokia in-app payment service in its own process through its binder. The transaction
 * order is the service's: billing supported, product details, buy intent, purchases, consume,
 * product mappings.
 */
class NpayServiceProxy implements IBillingService {
    /**
     * Written at the head of every request; it must match the interface the remote binder
     * implements.
     */
    static final String DESCRIPTOR = "com.nokia.payment.iap.aidl.INokiaIAPService";

    /**
     * The service dispatches on these consecutive codes, so each offset has to match its method
     * order; for example, GET_BUY_INTENT is FIRST_CALL_TRANSACTION + 2.
     */
    private static final int IS_BILLING_SUPPORTED = IBinder.FIRST_CALL_TRANSACTION;
    private static final int GET_PRODUCT_DETAILS = IBinder.FIRST_CALL_TRANSACTION + 1;
    private static final int GET_BUY_INTENT = IBinder.FIRST_CALL_TRANSACTION + 2;
    private static final int GET_PURCHASES = IBinder.FIRST_CALL_TRANSACTION + 3;
    private static final int CONSUME_PURCHASE = IBinder.FIRST_CALL_TRANSACTION + 4;
    private static final int SET_PRODUCT_MAPPINGS = IBinder.FIRST_CALL_TRANSACTION + 5;

    private final IBinder remote;

    NpayServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public int sendBundleRequest(int version, String packageName, Bundle extras) throws RemoteException {
        // A bundle request goes out as the product-mappings transaction: header, then the flagged
        // bundle.
        Parcel data = start(version, packageName);
        writeBundle(data, extras);
        return callForInt(SET_PRODUCT_MAPPINGS, data);
    }

    @Override
    public int sendStringRequest(int version, String packageName, String value) throws RemoteException {
        Parcel data = start(version, packageName);
        data.writeString(value);
        // A single string goes out as the billing-supported check.
        return callForInt(IS_BILLING_SUPPORTED, data);
    }

    @Override
    public int sendStringRequestWithExtra(int version, String packageName, String value, String extra) throws RemoteException {
        Parcel data = start(version, packageName);
        data.writeString(value);
        data.writeString(extra);
        // Two strings go out as the consume transaction, in value-then-extra order.
        return callForInt(CONSUME_PURCHASE, data);
    }

    @Override
    public Bundle requestBundle(int version, String packageName, String value, Bundle extras) throws RemoteException {
        Parcel data = start(version, packageName);
        data.writeString(value);
        writeBundle(data, extras);
        // The product-details call sends the value, then the flagged bundle.
        return callForBundle(GET_PRODUCT_DETAILS, data);
    }

    @Override
    public Bundle requestBundleWithStrings(int version, String packageName, String value, String extra, String token) throws RemoteException {
        Parcel data = start(version, packageName);
        data.writeString(value);
        data.writeString(extra);
        data.writeString(token);
        return callForBundle(GET_BUY_INTENT, data);
    }

    @Override
    public Bundle requestBundleWithToken(int version, String packageName, String value, Bundle extras, String token) throws RemoteException {
        Parcel data = start(version, packageName);
        data.writeString(value);
        writeBundle(data, extras);
        data.writeString(token);
        // For purchases the bundle comes before the token; swapping them would misalign the
        // service's reads.
        return callForBundle(GET_PURCHASES, data);
    }

    private static Parcel start(int version, String packageName) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeInt(version);
        data.writeString(packageName);
        return data;
    }

    /**
     * A leading int 1 means a bundle follows and 0 means null, the same framing callForBundle
     * reads in replies.
     */
    private static void writeBundle(Parcel data, Bundle bundle) {
        if (bundle != null) {
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }

    private int callForInt(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes this a two-way call that blocks until the service replies.
            remote.transact(code, data, reply, 0);
            // Rethrows an exception the service wrote into the reply, so the result is read only
            // after a normal return.
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private Bundle callForBundle(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            // A zero flag means the service returned no bundle, which gives null.
            return (reply.readInt() != 0) ? Bundle.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
