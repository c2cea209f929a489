package com.elvetra.cardgame.billing.amazon;

/**
 * Where a purchase request stands: SENT until the store answers, then the store's outcome.
 */
public enum RequestStatus {
	/**
	 * Records store the name, not the code, so renaming a constant makes old records unreadable.
	 */
	SENT(0), SUCCESSFUL(1), FAILED(2), INVALID_SKU(3), ALREADY_ENTITLED(4);

	private final int statusCode;

	RequestStatus(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
