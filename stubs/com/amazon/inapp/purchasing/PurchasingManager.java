// Stand-in for the Amazon In-App Purchasing SDK (v1) class com.amazon.inapp.purchasing.PurchasingManager.
// There is no Amazon Appstore client in this build, so every request is answered FAILED (nothing is
// ever purchased), posted to the main thread as the SDK delivers its responses.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class PurchasingManager {
    private static volatile PurchasingObserver observer;

    private PurchasingManager() {
    }

    public static void registerObserver(final PurchasingObserver newObserver) {
        observer = newObserver;
        post(new Runnable() {
            @Override
            public void run() {
                // Always reports sandbox mode, whereas the SDK passes true only when running
                // against its test environment.
                newObserver.onSdkAvailable(true);
            }
        });
    }

    public static String initiateGetUserIdRequest() {
        final String requestId = newRequestId();
        final PurchasingObserver target = observer;
        // Without a registered observer, a request gets no response here; the caller only gets
        // back its id.
        if (target != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    target.onGetUserIdResponse(new GetUserIdResponse(requestId,
                            GetUserIdResponse.GetUserIdRequestStatus.FAILED, null));
                }
            });
        }
        return requestId;
    }

    public static String initiateItemDataRequest(Set<String> skus) {
        final String requestId = newRequestId();
        final Set<String> unavailable = Collections.unmodifiableSet(new HashSet<String>(skus));
        final PurchasingObserver target = observer;
        if (target != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    target.onItemDataResponse(new ItemDataResponse(requestId,
                            ItemDataResponse.ItemDataRequestStatus.FAILED,
                            Collections.unmodifiableMap(new HashMap<String, Item>()), unavailable));
                }
            });
        }
        return requestId;
    }

    public static String initiatePurchaseRequest(String sku) {
        final String requestId = newRequestId();
        final PurchasingObserver target = observer;
        if (target != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    target.onPurchaseResponse(new PurchaseResponse(requestId, null,
                            PurchaseResponse.PurchaseRequestStatus.FAILED, null));
                }
            });
        }
        return requestId;
    }

    public static String initiatePurchaseUpdatesRequest(final Offset offset) {
        final String requestId = newRequestId();
        final PurchasingObserver target = observer;
        if (target != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The request's own offset comes back unchanged with isMore false, whereas the
                    // SDK returns the offset to resume from.
                    target.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId, null,
                            PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.FAILED,
                            Collections.<Receipt>emptySet(), Collections.<String>emptySet(), offset, false));
                }
            });
        }
        return requestId;
    }

    private static String newRequestId() {
        return UUID.randomUUID().toString();
    }

    private static void post(Runnable response) {
        new Handler(Looper.getMainLooper()).post(response);
    }
}
