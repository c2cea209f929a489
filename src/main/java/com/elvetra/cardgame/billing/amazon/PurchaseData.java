/*
 * Mutable record of one purchase request: only the request id is set at construction, while user,
 * status, token and SKU arrive later through setters, and fulfilled stays false until
 * markFulfilled.
 */
package com.elvetra.cardgame.billing.amazon;

/**
 * Holds information on a purchase that was attempted. 
 *
 */

public class PurchaseData {
	private String requestId;
	private String userId;
	private RequestStatus requestStatus;
	private String purchaseToken;
	private String sku;
	private boolean fulfilled;
	
	public PurchaseData(String requestId) {
		this.requestId = requestId;
	}
		
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setRequestStatus(RequestStatus status) {
		this.requestStatus = status;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getUserId() {
		return userId;
	}

	public RequestStatus getRequestStatus() {
		return requestStatus;
	}
	
	/**
	 * Needs setRequestStatus to have run first; while requestStatus is still null, this throws
	 * NullPointerException.
	 */
	public int getStatusCode() {
		return requestStatus.getStatusCode();
	}

	public void setPurchaseToken(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public String getSku() {
		return sku;
	}

	/**
	 * One-way flag; nothing in the class sets it back to false.
	 */
	public void markFulfilled() {
		this.fulfilled = true;
	}

	public boolean isFulfilled() {
		return fulfilled;
	}

	@Override
	public String toString() {
		// The labels requestState and purchaseTokenFulfilled differ from the field names
		// requestStatus and fulfilled.
		return "PurchaseData [requestId=" + requestId + ", userId=" + userId
				+ ", requestState=" + requestStatus + ", purchaseToken=" + purchaseToken
				+ ", sku=" + sku + ", purchaseTokenFulfilled=" + fulfilled
				+ "]";
	}

}
