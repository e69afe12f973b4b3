/*
 * Drives the upgrade shop from the main menu with a balance of 50000 coins. The shop has ten
 * scrolled pages: guns on pages 0 to 4, then armour, then items up to page 9, each page showing
 * Buy, Use or In Use. A purchase takes coins, saves the owned flags as comma-separated booleans
 * and shows an alert, and the selected gun is what the next game fires. openShop stores the shop
 * in the field read by pages and turnTo; turnTo drags left until the page is reached, so it only
 * moves forward.
 */
package com.OBSAVEX.MummyCommando.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.OBSAVEX.MummyCommando.R;
import com.OBSAVEX.MummyCommando.ShootMummy;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCScrollLayer;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpgradeShopTest extends PlayTestBase {
	private StorMummy shop;

	private StorMummy openShop() {
		launchToMenu();
		tapButton("onUpgrade");
		shop = layer(StorMummy.class);
		passTime(0.1);
		return shop;
	}

	private CCScrollLayer pages() {
		for (CCNode node : shop.getChildren())
			if (node instanceof CCScrollLayer)
				return (CCScrollLayer) node;
		return null;
	}

	private void turnTo(int page) {
		while (pages().getCurrentPage() < page)
			dragLeft();
		passTime(0.1);
	}

	private String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has been shown.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void gunsAreBoughtUsedAndFiredAndEachPageShowsBuyUseOrInUse() {
		openShop();
		assertEquals(10, pages().getChildren().size());
		assertEquals("Coin : 50000", shop.m_lblCoin.getString());
		// gun 1 is the one in use
		assertTrue(shop.m_sprInUseGun[0].getVisible());
		assertFalse(shop.m_btnBuyGun[0].getVisible() || shop.m_btnUseGun[0].getVisible());
		turnTo(1);
		assertTrue(shop.m_btnBuyGun[1].getVisible());
		assertFalse(shop.m_btnUseGun[1].getVisible() || shop.m_sprInUseGun[1].getVisible());
		tapButton("onBuyGun");
		// The second gun costs 3000: 50000 - 3000 = 47000.
		assertEquals(47000, ShootMummy.g_nCoin);
		assertEquals("Coin : 47000", shop.m_lblCoin.getString());
		assertEquals("Press USE Button to avail purchased items ", alert());
		assertEquals("true,true,false,false,false", prefs().getString("bought_gun", null));
		passTime(0.1);
		assertFalse(shop.m_btnBuyGun[1].getVisible());
		tapButton("onUseGun");
		assertEquals(1, ShootMummy.g_nSelectedGunIndex);
		assertEquals(1, prefs().getInt("selected_gun_index", -1));
		passTime(0.1);
		assertTrue(shop.m_sprInUseGun[1].getVisible());
		assertTrue(shop.m_btnUseGun[0].getVisible());

		turnTo(5);
		tapButton("onBuyArmour");
		assertEquals("true,false,false", prefs().getString("bought_armour", null));
		turnTo(9);
		tapButton("onBuyItem");
		assertEquals("false,true", prefs().getString("bought_item", null));
		passTime(0.1);
		assertFalse(shop.m_btnBuyArmour[0].getVisible());
		assertFalse(shop.m_btnBuyItem[1].getVisible());
		// The armour and the item cost 2000 between them, taking 47000 down to 45000.
		assertEquals(45000, ShootMummy.g_nCoin);

		tapButton("menuBack");
		assertNotNull(layer(MainViewLayerMummy.class));
		passTime(3);
		tapButton("onPlay");
		game = layer(GameLayerMummy.class);
		hold("fire");
		passTime(1.2);
		assertTrue(count(R.raw.weapon2) > 0);
		// In the game, fire plays the second gun's sound and never the default one.
		assertEquals(0, count(R.raw.single_bullet_hero));
	}

	@Test
	public void aPriceEqualToTheBalanceBuysAndAShortBalanceBuysNothing() {
		openShop();
		turnTo(1);
		// 3000 coins buy the 3000-coin gun exactly, leaving 0 and showing no alert.
		ShootMummy.g_nCoin = 3000;
		tapButton("onBuyGun");
		assertEquals(0, ShootMummy.g_nCoin);
		assertTrue(ShootMummy.g_bBoughtGuns[1]);
		assertNull(alert());
		turnTo(2);
		// The third gun with 0 coins left shows the refusal and changes nothing.
		tapButton("onBuyGun");
		assertEquals("Sorry ! Not Enough Coins", alert());
		assertEquals(0, ShootMummy.g_nCoin);
		assertFalse(ShootMummy.g_bBoughtGuns[2]);
	}
}
