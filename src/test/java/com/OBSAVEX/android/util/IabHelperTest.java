/*
 * Checks how IabHelper handles purchase results with no store connected. A result for another
 * request code is ignored, and a cancel, a missing intent or an unverifiable signature each reach
 * the purchase listener as a failure. The listener keeps the last IabResult in the field result.
 */
package com.OBSAVEX.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
	private IabResult result;

	@Test
	public void purchaseAnswersThatAreNotPaidOrNotSignedReportFailure() {
		IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication(), " ");
		IabHelper.OnIabPurchaseFinishedListener listener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult r, Purchase info) {
				result = r;
			}
		};
		helper.mRequestCode = 7;
		helper.mPurchaseListener = listener;
		// Request code 8 does not match the 7 set above, so the call returns false and the
		// listener is not called.
		assertFalse(helper.handleActivityResult(8, Activity.RESULT_OK, new Intent()));
		assertNull(result);

		assertTrue(helper.handleActivityResult(7, Activity.RESULT_CANCELED, new Intent()));
		assertEquals(IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED, result.mResponse);
		// the answer is handled once
		assertFalse(helper.handleActivityResult(7, Activity.RESULT_CANCELED, new Intent()));

		// The listener is set again before each further answer.
		helper.mPurchaseListener = listener;
		helper.handleActivityResult(7, Activity.RESULT_OK, null);
		assertEquals(IabHelper.IABHELPER_BAD_RESPONSE, result.mResponse);

		helper.mPurchaseListener = listener;
		// The response code 0 and the purchase data are well formed, but the signature does not
		// verify against the key the helper was built with, so verification fails.
		Intent signed = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"mum_3k.\",\"purchaseToken\":\"t\"}")
				.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
		helper.handleActivityResult(7, Activity.RESULT_OK, signed);
		assertEquals(IabHelper.IABHELPER_VERIFICATION_FAILED, result.mResponse);
		assertTrue(result.isFailure());

		// verifyPurchase returns false both with an empty key and with the non-empty key given
		// here.
		assertFalse(IabHelper.verifyPurchase("", "data", "c2ln"));
		assertFalse(IabHelper.verifyPurchase("bm90IGEga2V5", "data", "c2ln"));
	}
}
