package com.elvetra.cardgame.billing.amazon;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.elvetra.cardgame.common.log.AppLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the Amazon purchase requests and the per-SKU item state in the app's own preferences
 * file, as JSON records, so purchases answered while the app was away are completed later.
 */
public class AmazonBillingManager {
	private static final String TAG = "AmazonBillingManager";
	private static final String FILE = "amazon_billing";
	private static final String REQUEST_IDS = "request_ids";
	private static final String FULFILLED_TOKENS = "fulfilled_tokens";
	private static final String REQUEST_PREFIX = "request.";
	private static final String ITEM_PREFIX = "item.";

	private final SharedPreferences prefs;

	public AmazonBillingManager(Activity activity) {
		// The application context keeps the preferences from holding the activity; MODE_PRIVATE
		// limits the file to this app.
		this.prefs = activity.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the record of a request, creating and saving it with status SENT when the request
	 * is not known yet.
	 */
	public synchronized PurchaseData getRequestRecord(String requestId) {
		// An unreadable record also comes back null here, so it is replaced by a fresh SENT
		// record.
		PurchaseData data = getPurchaseData(requestId);
		if (data == null) {
			data = new PurchaseData(requestId);
			data.setRequestStatus(RequestStatus.SENT);
			// Saved at once so the request id is listed even if the store never answers.
			savePurchaseData(data);
		}
		return data;
	}

	public synchronized Set<String> getRequestIds() {
		// Copied because the set from getStringSet must not be changed in place.
		return new HashSet<String>(prefs.getStringSet(REQUEST_IDS, new HashSet<String>()));
	}

	/**
	 * Returns null when the request is not known.
	 */
	public synchronized PurchaseData getPurchaseData(String requestId) {
		// Each record lives under "request." plus the request id.
		String json = prefs.getString(REQUEST_PREFIX + requestId, null);
		if (json == null) {
			return null;
		}
		try {
			JSONObject record = new JSONObject(json);
			PurchaseData data = new PurchaseData(requestId);
			// A missing key reads back as null, matching fields saved as null.
			data.setUserId(record.optString("userId", null));
			data.setRequestStatus(RequestStatus.valueOf(record.getString("status")));
			data.setPurchaseToken(record.optString("purchaseToken", null));
			data.setSku(record.optString("sku", null));
			// A missing flag reads as false, so old records count as not fulfilled.
			if (record.optBoolean("fulfilled")) {
				data.markFulfilled();
			}
			return data;
		} catch (JSONException e) {
			// A bad record is reported as unknown rather than thrown.
			AppLog.error(TAG, "Cannot read request " + requestId, e);
			return null;
		}
	}

	synchronized void savePurchaseData(PurchaseData data) {
		try {
			JSONObject record = new JSONObject();
			// put with a null value removes the key, so null fields are left out of the stored
			// JSON.
			record.put("userId", data.getUserId());
			record.put("status", data.getRequestStatus().name());
			record.put("purchaseToken", data.getPurchaseToken());
			record.put("sku", data.getSku());
			record.put("fulfilled", data.isFulfilled());
			// The id set is updated in the same edit as the record, so both show up together.
			Set<String> ids = getRequestIds();
			ids.add(data.getRequestId());
			// apply writes to disk later, but later reads in this process already see the new
			// values.
			prefs.edit()
					.putString(REQUEST_PREFIX + data.getRequestId(), record.toString())
					.putStringSet(REQUEST_IDS, ids)
					.apply();
		} catch (JSONException e) {
			AppLog.error(TAG, "Cannot save request " + data.getRequestId(), e);
		}
	}

	public synchronized boolean isPending(String requestId) {
		PurchaseData data = getPurchaseData(requestId);
		// Only SENT counts; an unknown request is not pending.
		return data != null && data.getRequestStatus() == RequestStatus.SENT;
	}

	/**
	 * Marks the request that carries this token as fulfilled and remembers the token.
	 */
	public synchronized void markTokenFulfilled(String token) {
		// A null token is ignored and nothing is stored.
		if (token == null) {
			return;
		}
		// Every request with this token is marked, not just the first.
		for (String requestId : getRequestIds()) {
			PurchaseData data = getPurchaseData(requestId);
			if (data != null && token.equals(data.getPurchaseToken())) {
				data.markFulfilled();
				savePurchaseData(data);
			}
		}
		// Copied before adding, for the same reason as getRequestIds.
		Set<String> tokens = new HashSet<String>(prefs.getStringSet(FULFILLED_TOKENS, new HashSet<String>()));
		tokens.add(token);
		prefs.edit().putStringSet(FULFILLED_TOKENS, tokens).apply();
	}

	public synchronized void removeRequest(String requestId) {
		Set<String> ids = getRequestIds();
		// An unknown id leaves the set as it was, but it is still rewritten.
		ids.remove(requestId);
		prefs.edit()
				.remove(REQUEST_PREFIX + requestId)
				.putStringSet(REQUEST_IDS, ids)
				.apply();
	}

	/**
	 * True when the store says the user owns the SKU, so the product is to be granted.
	 */
	public synchronized boolean shouldFulfill(String sku) {
		// Any value above zero counts as owned.
		return getItemState(sku).getEntitlement() > 0;
	}

	/**
	 * Returns the stored state of the SKU, or a fresh zero state.
	 */
	public synchronized AmazonItemState getItemState(String sku) {
		String json = prefs.getString(ITEM_PREFIX + sku, null);
		if (json != null) {
			try {
				JSONObject state = new JSONObject(json);
				return new AmazonItemState(sku, state.getInt("itemCount"), state.getInt("consumedCount"),
						state.getInt("entitlement"));
			} catch (JSONException e) {
				AppLog.error(TAG, "Cannot read item state of " + sku, e);
			}
		}
		// Missing and unreadable states both give zeros; this fresh state is not saved.
		return new AmazonItemState(sku, 0, 0, 0);
	}

	public synchronized void saveItemState(AmazonItemState state) {
		try {
			JSONObject json = new JSONObject();
			json.put("itemCount", state.getItemCount());
			json.put("consumedCount", state.getConsumedCount());
			json.put("entitlement", state.getEntitlement());
			// Only the item key is written; the request id set is not touched.
			prefs.edit().putString(ITEM_PREFIX + state.sku, json.toString()).apply();
		} catch (JSONException e) {
			AppLog.error(TAG, "Cannot save item state of " + state.sku, e);
		}
	}
}
