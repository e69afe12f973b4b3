/*
 * Plays the game through PlayTestBase's simulated touches and clock to check the helicopter
 * enemies. It covers a bomb halving the hero's life and knocking him over, five one-damage bullets
 * destroying a helicopter for 100 coins, and an upward shot from the ground reaching one held
 * overhead. Each test starts with play(), moves time on in TICK steps of 1/30 s, and reads the
 * static state in ShootMummy and fields of the game layer.
 */
package com.OBSAVEX.MummyCommando.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.OBSAVEX.MummyCommando.R;
import com.OBSAVEX.MummyCommando.ShootMummy;

import org.junit.Test;

public class HelicoptersTest extends PlayTestBase {
	@Test
	public void aHelicopterBombTakesHalfTheLifeAndThrowsTheHero() {
		play();
		runRight(15, () -> !drawn(HelicopterMummy.class).isEmpty());
		assertTrue(game.m_fDistance > 100);
		release();
		int before = ShootMummy.g_nHeroLife;
		// before is read again each tick, so it holds the life just before the tick in which the
		// throw began; the cap of 150 ticks is five seconds.
		for (int t = 0; t < 150 && !hero().m_bThrowing; t++) {
			before = ShootMummy.g_nHeroLife;
			passTime(TICK);
		}
		assertTrue(hero().m_bThrowing);
		// half, give or take an enemy's hit in the same tick
		assertEquals(before - before / 2, ShootMummy.g_nHeroLife, 3);
		// The hero lies flat on his standing line, HERO_FOOT_Y less 7 scaled units; the loop waits
		// up to three seconds for both the 90 degree turn and that y.
		float foot = ShootMummy.HERO_FOOT_Y - 7 * ShootMummy.SCALE_Y;
		for (int t = 0; t < 90 && (hero().getRotation() != 90 || hero().getPosition().y != foot); t++)
			passTime(TICK);
		assertEquals(90, hero().getRotation(), 0);
		assertEquals(foot, hero().getPosition().y, 0.01);
		// He is still down 0.8 s after landing flat and up again 0.3 s later, so the knock-down
		// ends within that window.
		passTime(0.8);
		assertTrue(hero().m_bThrowing);
		passTime(0.3);
		assertFalse(hero().m_bThrowing);
		assertEquals(0, hero().getRotation(), 0);
		assertEquals(ShootMummy.HERO_STATUS.HERO_STAND.ordinal(), hero().getHeroStatus());
	}

	@Test
	public void enoughHitsDestroyAHelicopter() {
		play();
		// With no saved gun purchase the default gun is used; the last assertion checks that
		// destroying the helicopter writes bought_gun.
		prefs().edit().remove("bought_gun").commit();
		// A helicopter distance of 200 brings one on within 0.1 s without running to it.
		game.m_fHelicopterDistance = 200;
		passTime(0.1);
		HelicopterMummy heli = drawn(HelicopterMummy.class).get(0);
		int coins = ShootMummy.g_nCoin;
		// five hero bullets flying up through the helicopter, one a tick; the default gun does 1 damage
		for (int i = 0; i < 5; i++) {
			// Checked before each bullet, so none of the first four hits pays any coins.
			assertEquals(coins, ShootMummy.g_nCoin);
			BulletMummy bullet = new BulletMummy("hero_bullet.png");
			game.m_drawLayer.addChild(bullet);
			bullet.setPosition(heli.getPosition());
			bullet.setRotation(-90);
			bullet.setTag(HERO_BULLET);
			bullet.startBullet();
			passTime(TICK);
		}
		// The fifth hit finishes it: 100 coins, removed from the draw layer, the boss_die sound
		// played once.
		assertEquals(coins + 100, ShootMummy.g_nCoin);
		assertFalse(drawn(HelicopterMummy.class).contains(heli));
		assertEquals(1, count(R.raw.boss_die));
		assertNotNull(prefs().getString("bought_gun", null));
	}

	@Test
	public void aShotStraightUpFromTheGroundHitsAHelicopterOverhead() {
		play();
		game.m_fHelicopterDistance = 200;
		passTime(0.1);
		HelicopterMummy heli = drawn(HelicopterMummy.class).get(0);
		// held over the hero, its bomb already dropped
		heli.m_fVel = 0;
		heli.m_bShoot = true;
		// The x is the hero's screen x less the layer's scroll offset, giving draw-layer
		// coordinates right above him.
		heli.setPosition(hero().getPosition().x - game.m_drawLayer.getPosition().x, heli.getPosition().y);
		hold("up", "fire");
		// 0.6 s of firing gives the upward bullets time to climb to the helicopter's height.
		passTime(0.6);
		assertTrue(heli.m_nLife < heli.m_nInitLife);
	}
}
