/*
 * Declares a binder-style interface whose six calls each take a version number and a package name,
 * then return either an int or a Bundle. Any of the calls may throw RemoteException when the
 * remote call fails.
 */
package com.billing.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBillingService extends IInterface {
    int sendBundleRequest(int version, String packageName, Bundle extras) throws RemoteException;

    int sendStringRequest(int version, String packageName, String value) throws RemoteException;

    int sendStringRequestWithExtra(int version, String packageName, String value, String extra) throws RemoteException;

    Bundle requestBundle(int version, String packageName, String value, Bundle extras) throws RemoteException;

    Bundle requestBundleWithStrings(int version, String packageName, String value, String extra, String token) throws RemoteException;

    Bundle requestBundleWithToken(int version, String packageName, String value, Bundle extras, String token) throws RemoteException;
}
