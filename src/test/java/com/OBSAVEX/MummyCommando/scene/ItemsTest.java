/*
 * Checks the pickup items, whose tag is 40 plus the ITEM_TAG ordinal. The first test covers how an
 * item arrives after 400 ticks, drifts, falls when a hero bullet passes through it, and is taken
 * when the hero walks into it; the second covers what each kind does. flyUpThrough fires a hero
 * bullet upward from 150 units below an item. takeItem places an item of a chosen kind at the
 * hero's feet and waits until it is tagged DELETED.
 */
package com.OBSAVEX.MummyCommando.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.OBSAVEX.MummyCommando.ShootMummy;

import org.junit.Test;

public class ItemsTest extends PlayTestBase {
	/**
	 * The bullet goes on the draw layer, is tagged HERO_BULLET and is pointed up at -90 degrees,
	 * so it passes through the item as it climbs.
	 */
	private void flyUpThrough(ItemMummy item) {
		BulletMummy bullet = new BulletMummy("hero_bullet.png");
		game.m_drawLayer.addChild(bullet);
		bullet.setPosition(item.getPosition().x, item.getPosition().y - 150);
		bullet.setRotation(-90);
		bullet.setTag(HERO_BULLET);
		bullet.startBullet();
	}

	@Test
	public void anItemFloatsInEvery400TicksFallsWhenHitAndIsTakenByWalkingIntoIt() {
		// an armour keeps the enemies off the hero, who could not pick anything up while one touches him
		prefs().edit().putString("bought_armour", "false,false,true").commit();
		play();
		// The armour button only works once the armour is bought, hence the saved flags set before
		// play.
		tapButton("onUseArmour");
		for (int t = 0; t < 500 && drawn(ItemMummy.class).isEmpty(); t++)
			passTime(TICK);
		// The loop stops on the tick the item first appears, so m_nTick shows it arrives on
		// exactly tick 400.
		assertEquals(400, game.m_nTick);
		ItemMummy item = drawn(ItemMummy.class).get(0);
		// It enters 60 scaled units below the top of the design height.
		assertEquals(ShootMummy.DEFAULT_HEIGHT - 60 * ShootMummy.SCALE_Y, item.getPosition().y, 0.01);
		float x = item.getPosition().x;
		passTime(0.2);
		assertTrue(item.getPosition().x != x);
		flyUpThrough(item);
		passTime(TICK * 2);
		assertTrue(item.m_bDropping);
		// Subtracting 40 recovers the kind from the tag, the reverse of takeItem's 40 + ordinal.
		int type = item.getTag() - 40;
		int life = ShootMummy.g_nHeroLife;
		// it lands, unless it falls onto the hero, and he walks into it
		for (int t = 0; t < 300 && item.getTag() != DELETED; t++) {
			// The draw-layer offset turns the item's layer x into screen x; the sign of dx picks
			// the way to walk.
			float dx = item.getPosition().x + game.m_drawLayer.getPosition().x - hero().getPosition().x;
			// The hero walks only once the item has landed, so an item that falls onto him is
			// taken without moving.
			if (item.m_bDropped)
				hold(dx > 0 ? "right" : "left");
			passTime(TICK);
		}
		release();
		assertEquals(DELETED, item.getTag());
		// Three kinds have their effect checked; any other kind is checked only by its deletion.
		if (type == ShootMummy.ITEM_TAG.SHIELD_ITEM_TAG.ordinal())
			assertTrue(hero().m_bShield);
		else if (type == ShootMummy.ITEM_TAG.BULLET_UPGRADE_ITEM_TAG.ordinal())
			assertEquals(ShootMummy.HERO_BULLET_TYPE.H_3_BULLET_TAG.ordinal(), game.m_nHeroBulletType);
		else if (type == ShootMummy.ITEM_TAG.LIFE_ITEMT_TAG.ordinal())
			assertEquals(Math.min(100, life + 30), ShootMummy.g_nHeroLife);
	}

	/** An item of the given kind lying where the hero stands, as the game makes one. */
	private void takeItem(ShootMummy.ITEM_TAG kind) {
		ItemMummy item = new ItemMummy();
		game.m_drawLayer.addChild(item, 1);
		item.initItem();
		item.setTag(40 + kind.ordinal());
		item.m_bDropped = true;
		// x is the hero's screen x less the layer scroll, in draw-layer coordinates, and y is the
		// foot line, so the item counts as lying on the ground.
		item.setPosition(hero().getPosition().x - game.m_drawLayer.getPosition().x, ShootMummy.HERO_FOOT_Y);
		// taken on the next tick, or once the half second without damage after a hit is over
		for (int t = 0; t < 20 && item.getTag() != DELETED; t++)
			passTime(TICK);
		assertEquals(DELETED, item.getTag());
	}

	@Test
	public void eachKindOfItemDoesItsPart() {
		play();
		takeItem(ShootMummy.ITEM_TAG.SHIELD_ITEM_TAG);
		assertTrue(hero().m_bShield);
		assertTrue(hero().m_sprShield.getVisible());
		BulletMummy bullet = new BulletMummy("enemy_bullet.png");
		game.m_drawLayer.addChild(bullet);
		// With the shield up, this enemy bullet near the hero takes no life, so he stays at 100.
		bullet.setPosition(hero().getPosition().x + 200, hero().getPosition().y + 200);
		bullet.setTag(ENEMY_BULLET);
		passTime(TICK * 2);
		assertEquals(100, ShootMummy.g_nHeroLife);
		bullet.removeFromParentAndCleanup(true);

		// the shield keeps the enemies off while the other items are taken
		takeItem(ShootMummy.ITEM_TAG.BULLET_UPGRADE_ITEM_TAG);
		hold("fire");
		passTime(0.3);
		java.util.Set<Float> aims = new java.util.HashSet<Float>();
		for (BulletMummy b : drawn(BulletMummy.class))
			if (b.getTag() == HERO_BULLET)
				aims.add(b.getRotation());
		release();
		// The upgraded gun fires three bullets at -10, 0 and 10 degrees; the set of angles is the
		// failure message.
		assertTrue(aims.toString(), aims.contains(-10f) && aims.contains(0f) && aims.contains(10f));

		// Waits up to two seconds for enemies, so the bomb has something to clear.
		for (int t = 0; t < 60 && drawn(EnemyMummy.class).isEmpty(); t++)
			passTime(TICK);
		java.util.List<EnemyMummy> enemies = drawn(EnemyMummy.class);
		assertTrue(enemies.size() > 0);
		takeItem(ShootMummy.ITEM_TAG.BOMB_ITEM_TAG);
		passTime(TICK);
		// One tick after the bomb is taken, every enemy present before it is gone from the draw
		// layer.
		for (EnemyMummy enemy : enemies)
			assertFalse(game.m_drawLayer.getChildren().contains(enemy));

		ShootMummy.g_nHeroLife = 50;
		takeItem(ShootMummy.ITEM_TAG.LIFE_ITEMT_TAG);
		// 50 + 30 = 80.
		assertEquals(80, ShootMummy.g_nHeroLife);
		ShootMummy.g_nHeroLife = 85;
		takeItem(ShootMummy.ITEM_TAG.LIFE_ITEMT_TAG);
		assertEquals(100, ShootMummy.g_nHeroLife);

		assertTrue(hero().m_bShield);
		// The shield is still on after all the items and runs out within the next 7 seconds.
		passTime(7);
		assertFalse(hero().m_bShield);
	}
}
