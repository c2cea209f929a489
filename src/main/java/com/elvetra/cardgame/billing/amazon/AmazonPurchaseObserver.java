/*
 * Keeps local purchase state in step with each store answer before telling the listener. A
 * successful user-id lookup starts a purchase-updates request from the beginning. Its receipts and
 * revocations set each SKU's entitlement, paging on until the store reports no more. Purchase
 * responses become request records in AmazonBillingManager, and a success also adds items and
 * entitlement to the SKU's item state. setListener must be called before the store answers, as
 * responses go straight to the listener.
 */
package com.elvetra.cardgame.billing.amazon;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.elvetra.cardgame.common.log.AppLog;

/**
 * Turns the Amazon store's responses into stored records and item states, then tells the
 * listener.
 */
public class AmazonPurchaseObserver extends BasePurchasingObserver {
	private static final String TAG = "AmazonPurchaseObserver";

	private final AmazonBillingManager billing;
	private AmazonPurchasingListener listener;
	/**
	 * Stays false until onSdkAvailable reports sandbox mode, and is passed on with the user id.
	 */
	private boolean sandboxMode = false;

	public AmazonPurchaseObserver(Activity activity, AmazonBillingManager billing) {
		super(activity);
		this.billing = billing;
	}

	public void setListener(AmazonPurchasingListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSdkAvailable(boolean isSandboxMode) {
		AppLog.debug(TAG, "onSdkAvailable: sandbox (" + isSandboxMode + ")");
		this.sandboxMode = isSandboxMode;
	}

	@Override
	public void onGetUserIdResponse(GetUserIdResponse response) {
		if (response.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL) {
			listener.onUserIdSuccess(response.getUserId(), sandboxMode);
			// Replays every receipt and revocation from the start, so item entitlements are
			// rebuilt each time a user id is obtained.
			PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
		} else {
			listener.onUserIdFailed(response.getRequestId());
		}
	}

	@Override
	public void onItemDataResponse(ItemDataResponse response) {
		switch (response.getItemDataRequestStatus()) {
		// Unavailable SKUs are reported before the item data that was found.
		case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
			listener.onUnavailableSkus(response.getUnavailableSkus());
			listener.onItemDataSuccess(response.getItemData());
			break;
		case SUCCESSFUL:
			listener.onItemDataSuccess(response.getItemData());
			break;
		default:
			listener.onItemDataFailed(response.getRequestId());
		}
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		String requestId = response.getRequestId();
		// Creates and saves a SENT record when this request id is unknown, so a response always
		// has a record to update.
		PurchaseData record = billing.getRequestRecord(requestId);
		record.setUserId(response.getUserId());
		Receipt receipt = response.getReceipt();
		// Without a receipt the SKU and token stay as stored, which for a new record is null.
		if (receipt != null) {
			record.setSku(receipt.getSku());
			record.setPurchaseToken(receipt.getPurchaseToken());
		}
		switch (response.getPurchaseRequestStatus()) {
		case SUCCESSFUL:
			record.setRequestStatus(RequestStatus.SUCCESSFUL);
			billing.savePurchaseData(record);
			AmazonItemState state = billing.getItemState(record.getSku());
			// A consumable adds its configured count and a non-consumable adds 0, and both get
			// entitlement 1. For example, a SKU worth 5 items with 2 already held goes to 7.
			state.addItems(AmazonSkus.itemsPerPurchase(record.getSku()));
			state.setEntitlement(1);
			billing.saveItemState(state);
			listener.onPurchaseSuccess(response.getUserId(), record.getSku(), record.getPurchaseToken());
			break;
		case ALREADY_ENTITLED:
			record.setRequestStatus(RequestStatus.ALREADY_ENTITLED);
			billing.savePurchaseData(record);
			listener.onPurchaseAlreadyEntitled(response.getUserId(), record.getSku());
			break;
		case INVALID_SKU:
			// Nothing was bought, so the request is not kept for completion.
			billing.removeRequest(requestId);
			listener.onPurchaseInvalidSku(response.getUserId(), record.getSku());
			break;
		// Any other status drops the request and reports it by request id rather than user id.
		default:
			billing.removeRequest(requestId);
			listener.onPurchaseFailed(requestId, record.getSku());
		}
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
		if (response.getPurchaseUpdatesRequestStatus() != PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL) {
			listener.onPurchaseUpdatesFailed(response.getRequestId());
			return;
		}
		// Revocations run before receipts, so a SKU that appears in both within one page ends with
		// entitlement 1.
		for (String sku : response.getRevokedSkus()) {
			AmazonItemState state = billing.getItemState(sku);
			state.setEntitlement(0);
			billing.saveItemState(state);
			listener.onRevokedSku(response.getUserId(), sku);
		}
		for (Receipt receipt : response.getReceipts()) {
			AmazonItemState state = billing.getItemState(receipt.getSku());
			// Receipts only set entitlement and add no items, so replaying updates never increases
			// consumable counts.
			state.setEntitlement(1);
			billing.saveItemState(state);
			listener.onPurchaseUpdatesSuccess(response.getUserId(), receipt.getSku(), receipt.getPurchaseToken());
		}
		if (response.isMore()) {
			// Each further page comes back to this method, and the listener hears about every
			// page.
			PurchasingManager.initiatePurchaseUpdatesRequest(response.getOffset());
		}
	}
}
