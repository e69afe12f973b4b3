/*
 * Connects the app to Google Play's billing service, checks that in-app purchases are supported,
 * runs a purchase and checks its signed result, and consumes purchases. startSetup must run first,
 * because its service connection sets mService and mSetupDone, and launchPurchaseFlow and
 * consumeAsync depend on both. A purchase takes two steps: launchPurchaseFlow stores the request
 * code and listener, and handleActivityResult claims the matching answer, parses it into a
 * Purchase and accepts it only if verifyPurchase confirms the signature. Every outcome reaches a
 * listener as an IabResult code, and the consume outcome arrives on the main thread.
 */
package com.OBSAVEX.android.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service (API version 3), bound by intent. Every outcome,
 * failures included, reaches the caller through its listener; nothing throws. A purchase counts
 * only when its signature checks out against the app's public key.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * Codes from -1001 down are this helper's own, so they never clash with Play's response codes,
	 * which start at 0.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_UNKNOWN_ERROR = -1008;
	static final String TAG = "IabHelper";
	static final String ITEM_TYPE_INAPP = "inapp";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	Context mContext;
	String mSignatureBase64;
	boolean mDebugLog = false;
	/**
	 * Only the service connection sets this, and only to true when billing v3 reports OK;
	 * launchPurchaseFlow refuses to run until it is true.
	 */
	boolean mSetupDone = false;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * mRequestCode and mPurchaseListener together describe the one purchase in flight; a non-null
	 * listener means a purchase screen is out, and a new launch overwrites both.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		// Keeps the application context, so the Activity or other context passed in is not
		// retained by the helper or its binding.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	void logDebug(String msg) {
		if (mDebugLog)
			Log.d(TAG, msg);
	}

	/** Binds the billing service; the listener hears whether in-app billing can be used. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Limits the bind intent to the Play Store package, so no other app's service can answer
		// it.
		serviceIntent.setPackage("com.android.vending");
		List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
		// With no matching service the listener hears at once, and mServiceConn stays unset.
		if (services == null || services.isEmpty()) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
			return;
		}
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					response = mService == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
							: mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (Exception e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				// Any response but OK, a remote failure included, leaves setup undone.
				mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
				logDebug("Billing setup response: " + response);
				listener.onIabSetupFinished(new IabResult(response, mSetupDone ? "Setup successful." : "Error checking for billing v3 support."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect, later purchases report "Billing is not set up." until setup
				// succeeds again.
				mService = null;
				mSetupDone = false;
			}
		};
		// Reports a failed bind, since otherwise onServiceConnected would never run and the
		// listener would never be called.
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE))
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service could not be bound."));
	}

	/** Opens Google Play's purchase screen for sku; its answer comes back through handleActivityResult. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		if (!mSetupDone) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up."), null);
			return;
		}
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Stored only after Play returns a usable buy intent, so an error response leaves the
			// pending purchase state unchanged.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			logDebug("Launching buy intent for " + sku);
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			// Clears the listener so a later activity result with this request code is not
			// claimed.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent: " + e), null);
		}
	}

	/** Handles the purchase screen's answer; returns false when the result is not ours. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before any callback, so the listener is called once and a repeated result
		// returns false.
		mPurchaseListener = null;
		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		// A missing RESPONSE_CODE counts as OK, so a RESULT_OK answer without it still goes on to
		// parsing.
		int responseCode = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
			Purchase purchase;
			try {
				purchase = new Purchase(purchaseData, dataSignature);
			} catch (Exception e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
				return true;
			}
			// Verification comes after parsing, so a refused purchase still reaches the listener
			// with its sku.
			if (!verifyPurchase(mSignatureBase64, purchaseData, dataSignature)) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
				return true;
			}
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchashing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_ERROR, "Unknown purchase response."), null);
		}
		return true;
	}

	/** Consumes the purchase on a worker thread; the listener is called on the main thread. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		// Bound to the main looper, so the listener runs on the main thread whichever thread
		// called consumeAsync.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				int response;
				try {
					// Any exception in this call, whatever its cause, becomes
					// IABHELPER_REMOTE_EXCEPTION.
					response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
				} catch (Exception e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
				handler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}).start();
	}

	/** True only when signature is a valid SHA1withRSA signature of signedData under the key. */
	static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		// Null or empty input returns false without logging.
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature))
			return false;
		try {
			byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// The purchase JSON is encoded with the platform's default charset before verifying.
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			// Only exceptions are logged here; a signature that simply does not match returns
			// false with no log.
			Log.e(TAG, "Purchase verification failed: " + e);
			return false;
		}
	}
}
