/*
 * Drives the coin store from the main menu: the test swipes through the store's pages, buying asks
 * the billing service for a pack, and the purchase screen's answer goes back to the activity.
 * Coins must stay at zero whether the answer comes back unpaid or fails verification. With no
 * billing service, buying must start no purchase screen and leave the store open.
 */
package com.OBSAVEX.MummyCommando;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.OBSAVEX.MummyCommando.scene.MainViewLayerMummy;
import com.OBSAVEX.MummyCommando.scene.StoreLayerMummy;
import com.android.vending.billing.BillingServiceStandIn;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCScrollLayer;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class CoinStoreTest extends GameTestBase {
	private CCScrollLayer pages() {
		for (CCNode node : layer(StoreLayerMummy.class).getChildren())
			if (node instanceof CCScrollLayer)
				return (CCScrollLayer) node;
		return null;
	}

	/** Plays Google Play's part: what its purchase screen answers comes back to the activity. */
	private void answerPurchase() {
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		Intent answer = shadowOf(activity).getNextStartedActivity();
		// Sends the last started intent back as the result data, with RESULT_OK and the request
		// code the buy used.
		activity.onActivityResult(request.requestCode, Activity.RESULT_OK, answer);
	}

	private boolean signatureRefused() {
		boolean refused = false;
		// Matches the message verifyPurchase logs when verification throws. Logs build up over the
		// test, so once this is true it stays true.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IabHelper"))
			refused |= item.msg.startsWith("Purchase verification failed");
		return refused;
	}

	@Test
	public void buyStartsThePackPurchaseWhichComesBackUnpaidOrFailsTheSignatureCheck() {
		BillingServiceStandIn billing = bindBillingStandIn();
		launchToMenu();
		tapButton("onMultiplayer");
		assertEquals(6, pages().getChildren().size());
		dragLeft();
		dragLeft();
		// Two left drags move from page 0 to page 2, whose pack is the one requested.
		assertEquals(2, pages().getCurrentPage());
		tapButton("onBuy");
		assertEquals("mum_24k.", billing.lastSku);
		answerPurchase();
		assertEquals(0, ShootMummy.g_nCoin);
		assertTrue(!signatureRefused());

		billing.setPaid(true);
		dragLeft();
		tapButton("onBuy");
		assertEquals("mum_90k.", billing.lastSku);
		answerPurchase();
		assertEquals(0, ShootMummy.g_nCoin);
		// The paid answer reaches signature checking and is refused, so no coins are added.
		assertTrue(signatureRefused());

		tapButton("menuBack");
		assertNotNull(layer(MainViewLayerMummy.class));
	}

	@Test
	public void withNoBillingServiceBuyFailsWithoutACrash() {
		launchToMenu();
		tapButton("onMultiplayer");
		tapButton("onBuy");
		// Nothing answers the billing bind intent here, so no intent sender is ever started.
		assertNull(shadowOf(activity).getLastIntentSenderRequest());
		assertEquals(0, ShootMummy.g_nCoin);
		assertNotNull(layer(StoreLayerMummy.class));
	}
}
