/*
 * Plays the boss fight. Past 500 units of distance a BossMummy joins the game layer; while it
 * lives, scrolling and spawning stop, and it moves and fires. Hero bullets take a share of its 50
 * life set by the selected gun. Touching it costs the hero 10 life, with no further loss 0.3 s
 * later. Once the boss explodes, spawning starts again.
 */
package com.OBSAVEX.MummyCommando.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.OBSAVEX.MummyCommando.R;
import com.OBSAVEX.MummyCommando.ShootMummy;

import java.util.HashSet;
import java.util.Set;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

public class BossTest extends PlayTestBase {
	private BossMummy boss() {
		for (CCNode node : game.getChildren())
			if (node instanceof BossMummy)
				return (BossMummy) node;
		return null;
	}

	@Test
	public void after500UnitsABossComesFightsAndExplodes() {
		// The third armour is the only one bought and is used at once; gun 3 makes each hit worth
		// 25.
		prefs().edit().putString("bought_armour", "false,false,true").putInt("selected_gun_index", 3).commit();
		play();
		tapButton("onUseArmour");
		hold("right");
		// Runs right for at most 900 ticks, stopping as soon as the boss is a child of the game.
		for (int t = 0; t < 900 && boss() == null; t++)
			passTime(TICK);
		BossMummy boss = boss();
		assertNotNull(boss);
		assertTrue(game.m_fDistance >= 500);
		assertTrue(game.m_bBossAppeared);

		// no scrolling and no spawning while it is here
		float layerX = game.m_drawLayer.getPosition().x;
		Set<CCNode> before = new HashSet<CCNode>(game.m_drawLayer.getChildren());
		int shots = count(R.raw.boss_bullet);
		float bossX = boss.getPosition().x, bossY = boss.getPosition().y;
		passTime(0.3);
		release();
		passTime(1.7);
		// An unchanged draw layer x means the game did not scroll over the two seconds.
		assertEquals(layerX, game.m_drawLayer.getPosition().x, 0);
		// New children are allowed, such as bullets, but no new enemy, obstacle or helicopter.
		for (CCNode node : game.m_drawLayer.getChildren())
			assertTrue(before.contains(node) || !(node instanceof EnemyMummy || node instanceof ObstacleMummy || node instanceof HelicopterMummy));
		assertTrue(count(R.raw.boss_bullet) > shots);
		assertTrue(boss.getPosition().x != bossX || boss.getPosition().y != bossY);

		// shooting up as it passes over: gun 3 takes 25 a hit and shakes the screen
		hold("up", "fire");
		boolean shook = false;
		// Life starts at 50, so the first gun 3 hit leaves 25 and a second one kills.
		for (int t = 0; t < 1200 && boss.m_nLife == 50; t++) {
			passTime(TICK);
		}
		assertEquals(25, boss.m_nLife);
		for (int t = 0; t < 3; t++) {
			passTime(TICK);
			// A hit shakes the screen, which shows as a nonzero game y within three ticks.
			shook |= game.getPosition().y != 0;
		}
		assertTrue(shook);
		for (int t = 0; t < 1200 && boss() != null; t++)
			passTime(TICK);
		release();
		assertNull(boss());
		assertTrue(boss.m_nLife <= 0);
		assertEquals(1, count(R.raw.boss_die));
		assertFalse(game.m_bBossAppeared);
		hold("right");
		boolean spawned = false;
		// Spawning resumes: a new EnemyMummy must appear within 90 ticks of running right.
		for (int t = 0; t < 90; t++) {
			passTime(TICK);
			for (CCNode node : game.m_drawLayer.getChildren())
				spawned |= node instanceof EnemyMummy && !before.contains(node);
		}
		assertTrue(spawned);
	}

	@Test
	public void touchingTheBossTakesTenLifeAndEachGunItsShareOfTheBossLife() {
		play();
		// Setting the boss distance past 500 brings the boss within two ticks.
		game.m_fBossDistance = 501;
		passTime(TICK * 2);
		BossMummy boss = boss();
		boss.stopAllActions();
		boss.setPosition(hero().getPosition().x + 200, 276);
		passTime(TICK);
		// The hero loses 10 on contact, and 0.3 s later has lost no more even though the boss is
		// still there.
		assertEquals(90, ShootMummy.g_nHeroLife);
		passTime(0.3);
		assertEquals(90, ShootMummy.g_nHeroLife);
		boss.setPosition(1500, 1000);
		int[] guns = {0, 1, 3};
		int[] damage = {1, 5, 25};
		for (int i = 0; i < guns.length; i++) {
			ShootMummy.g_nSelectedGunIndex = guns[i];
			int life = boss.m_nLife;
			BulletMummy bullet = new BulletMummy("hero_bullet.png");
			game.m_drawLayer.addChild(bullet);
			// The boss lives in the game layer and bullets live in the draw layer, so the x is
			// shifted by the draw layer's offset.
			bullet.setPosition(boss.getPosition().x - game.m_drawLayer.getPosition().x, boss.getPosition().y);
			bullet.setTag(HERO_BULLET);
			passTime(TICK);
			// Against 50 life, gun 0 needs 50 hits, gun 1 needs 10 and gun 3 needs 2.
			assertEquals(life - damage[i], boss.m_nLife);
			assertEquals(DELETED, bullet.getTag());
		}
	}
}
