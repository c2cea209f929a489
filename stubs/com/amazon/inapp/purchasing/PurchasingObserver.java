// Stand-in for the Amazon In-App Purchasing SDK (v1) interface com.amazon.inapp.purchasing.PurchasingObserver.
package com.amazon.inapp.purchasing;

public interface PurchasingObserver {
    void onSdkAvailable(boolean isSandboxMode);

    void onGetUserIdResponse(GetUserIdResponse response);

    void onItemDataResponse(ItemDataResponse response);

    void onPurchaseResponse(PurchaseResponse response);

    void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response);
}
