// Stand-in for Google Play's billing service: nothing is ever charged. The buy intent it hands out
// wraps the answer its purchase screen gives: not paid (the user cancelled), unless a test has called
// setPaid(true); a paid answer carries a signature that is not Google Play's, so no app's check
// accepts it.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
    private final Context context;
    private final Set<String> tokens = new HashSet<String>();
    private boolean paid;
    public String lastSku;

    public BillingServiceStandIn(Context context) {
        this.context = context;
    }

    /** For tests only: whether the next purchases come back paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        lastSku = sku;
        Intent answer = new Intent();
        if (paid) {
            String token = "token-" + System.nanoTime();
            tokens.add(token);
            String json = "{\"orderId\":\"standin." + tokens.size() + "\",\"packageName\":\"" + packageName
                    + "\",\"productId\":\"" + sku + "\",\"purchaseTime\":" + System.currentTimeMillis()
                    + ",\"purchaseState\":0,\"developerPayload\":\"" + developerPayload
                    + "\",\"purchaseToken\":\"" + token + "\"}";
            byte[] signature = new byte[128];
            new SecureRandom().nextBytes(signature);
            answer.putExtra("RESPONSE_CODE", 0);
            answer.putExtra("INAPP_PURCHASE_DATA", json);
            answer.putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signature, Base64.NO_WRAP));
        } else {
            answer.putExtra("RESPONSE_CODE", 1);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, answer,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return tokens.remove(purchaseToken) ? 0 : 8;
    }
}
