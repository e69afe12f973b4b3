/*
 * Uses gear bought in earlier sessions, passed in through prefs as comma-separated flags. Each
 * armour grants its own shield for 30, 45 or 60 seconds, item 1 grants shield 0, and item 0 sends
 * four flights that kill every drawn enemy. Each use clears its flag in ShootMummy and in prefs.
 */
package com.OBSAVEX.MummyCommando.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.OBSAVEX.MummyCommando.R;
import com.OBSAVEX.MummyCommando.ShootMummy;

import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.junit.Test;

public class BoughtGearTest extends PlayTestBase {
	/**
	 * The tag is the gear's index; once that gear is used, no visible item matches and this
	 * returns null.
	 */
	private CCMenuItem gear(String selector, int tag) {
		for (CCMenuItem item : items())
			if (item.getSelector().equals(selector) && item.getTag() == tag)
				return item;
		return null;
	}

	@Test
	public void armoursShieldTheHeroFor30_45And60SecondsAndAreUsedUp() {
		prefs().edit().putString("bought_armour", "true,true,true").commit();
		play();
		for (int i = 0; i < 3; i++) {
			CCMenuItem armour = gear("onUseArmour", i);
			tap(screen(armour, armour.getContentSize().width / 2, armour.getContentSize().height / 2));
			assertTrue(hero().m_bEspecialShield[i]);
			assertTrue(hero().m_sprEspecialShield[i].getVisible());
			assertFalse(ShootMummy.g_bBoughtArmour[i]);
			assertEquals(null, gear("onUseArmour", i));
			if (i < 2) {
				// one shield at a time: the next armour stays bought
				CCMenuItem next = gear("onUseArmour", i + 1);
				tap(screen(next, next.getContentSize().width / 2, next.getContentSize().height / 2));
				assertTrue(ShootMummy.g_bBoughtArmour[i + 1]);
			}
			// Shield i lasts 30 + 15i seconds. For i = 0 it is still on at 29.5 s and off at 30.5
			// s; for i = 2 the checks fall at 59.5 s and 60.5 s.
			passTime(30 + 15 * i - 0.5);
			assertTrue(hero().m_bEspecialShield[i]);
			passTime(1);
			assertFalse(hero().m_bEspecialShield[i]);
			assertFalse(hero().m_sprEspecialShield[i].getVisible());
		}
		assertEquals("false,false,false", prefs().getString("bought_armour", null));
	}

	@Test
	public void itemOneShieldsAndItemZeroSendsFlightsWhoseBombsKillEveryEnemy() {
		prefs().edit().putString("bought_item", "true,true").commit();
		play();
		// n = 1 picks the second onUseItem on screen, which is item 1.
		tapButton("onUseItem", 1);
		assertTrue(hero().m_bEspecialShield[0]);
		assertEquals("true,false", prefs().getString("bought_item", null));
		// away from the left edge, where the flights' bombs fall on screen
		hold("right");
		passTime(0.5);
		release();
		// Waits up to 150 ticks for at least one enemy to be drawn.
		for (int t = 0; t < 150 && drawn(EnemyMummy.class).isEmpty(); t++)
			passTime(TICK);
		List<EnemyMummy> enemies = drawn(EnemyMummy.class);
		int killed = count(R.raw.enemys_die_sound);
		// With item 1 used, the first onUseItem on screen is item 0's.
		tapButton("onUseItem");
		assertEquals("false,false", prefs().getString("bought_item", null));
		int flights = 0;
		for (HelicopterMummy heli : drawn(HelicopterMummy.class))
			if (heli.m_nType == 1)
				flights++;
		assertEquals(4, flights);
		for (int t = 0; t < 300 && count(R.raw.enemys_die_sound) == killed; t++)
			passTime(TICK);
		// One more tick after the first death sound lets the deletions show in the tags.
		passTime(TICK);
		for (EnemyMummy enemy : enemies)
			assertEquals(DELETED, enemy.getTag());
		assertTrue(count(R.raw.enemys_die_sound) >= killed + enemies.size());
	}
}
