package com.android.vending.billing.util;

/**
 * Stand-in for the billing helper's result: a response code, 0 for success.
 */
public class IabResult {

	public static final int RESPONSE_OK = 0;
	public static final int RESPONSE_BILLING_UNAVAILABLE = 3;

	private int response;

	public IabResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == RESPONSE_OK;
	}
}
