/*
 * Checks enemies against the hero. Enemies appear beyond a screen edge, shoot, and die to hero
 * bullets for 20 coins each. They cost the hero 2 life by bullet and 3 by touch, and a bullet hits
 * only within an enemy's width. Every 150 units a building brings three grenade throwers onto its
 * top.
 */
package com.OBSAVEX.MummyCommando.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.OBSAVEX.MummyCommando.R;
import com.OBSAVEX.MummyCommando.ShootMummy;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

public class EnemiesTest extends PlayTestBase {
	@Test
	public void enemiesWalkInShootAndDieToHeroBullets() {
		play();
		boolean fromEdge = false, shotAt = false;
		hold("fire");
		// Fires for at most 600 ticks, until the coin label shows a nonzero amount.
		for (int t = 0; t < 600 && shown(game.m_lblCoin) == 0; t++) {
			passTime(TICK);
			for (EnemyMummy enemy : drawn(EnemyMummy.class)) {
				// Screen x is the enemy's draw-layer x plus the draw layer's offset.
				float x = enemy.getPosition().x + game.m_drawLayer.getPosition().x;
				// Only an enemy's first tick or two counts, so an enemy that later walks off
				// screen does not pass this check.
				fromEdge |= enemy.m_nTick <= 1 && (x < 0 || x > ShootMummy.DEFAULT_WIDTH);
			}
			for (BulletMummy bullet : drawn(BulletMummy.class))
				shotAt |= bullet.getTag() == ENEMY_BULLET;
		}
		assertTrue(fromEdge);
		assertTrue(shown(game.m_lblCoin) > 0);
		// Each kill plays one death sound and pays 20 coins: three sounds must show 60.
		assertEquals(20 * count(R.raw.enemys_die_sound), shown(game.m_lblCoin));
		for (int t = 0; t < 300 && !shotAt; t++) {
			passTime(TICK);
			for (BulletMummy bullet : drawn(BulletMummy.class))
				shotAt |= bullet.getTag() == ENEMY_BULLET;
		}
		assertTrue(shotAt);
	}

	@Test
	public void anEnemyBulletTakesTwoLifeAndATouchThree() {
		play();
		// before the first enemy walks in: an enemy's bullet flying at the hero, as EnemyMummy fires it
		BulletMummy bullet = new BulletMummy("enemy_bullet.png");
		game.m_drawLayer.addChild(bullet);
		// Placed 300 right of and 220 above the hero, in draw-layer coordinates; the 180-degree
		// rotation points the bullet back toward the hero.
		bullet.setPosition(hero().getPosition().x + 300 - game.m_drawLayer.getPosition().x, hero().getPosition().y + 220);
		bullet.setRotation(180);
		bullet.setTag(ENEMY_BULLET);
		bullet.startBullet();
		passTime(0.1);
		// 98 shows the bullet took its 2 life, and the label matches.
		assertEquals(98, ShootMummy.g_nHeroLife);
		assertEquals("Life : 98", game.m_lbHp.getString());
		// The 0.6 s wait outlasts the half-second spell after the bullet hit, so the touch that
		// follows can count.
		passTime(0.6);
		EnemyMummy enemy = new EnemyMummy(activity);
		game.m_drawLayer.addChild(enemy, 1);
		// The tag is the enemy kind's ordinal plus 50.
		enemy.setTag(ShootMummy.ENEMY_TAG.ENEMY2_TAG.ordinal() + 50);
		enemy.enableEnemy(CGPoint.zero());
		enemy.setPosition(hero().getPosition().x + 100 - game.m_drawLayer.getPosition().x, ShootMummy.HERO_FOOT_Y);
		passTime(0.05);
		// 98 down to 95 is the 3 life a touch takes.
		assertEquals(95, ShootMummy.g_nHeroLife);
		// half a second without damage after a hit
		passTime(0.3);
		assertEquals(95, ShootMummy.g_nHeroLife);
	}

	@Test
	public void aHeroBulletHitsAnEnemyAcrossItsWidthAndNotPastIt() {
		play();
		// a thrower stands still, its feet centred on its position
		EnemyMummy enemy = new EnemyMummy(activity);
		game.m_drawLayer.addChild(enemy, 1);
		enemy.setTag(ShootMummy.ENEMY_TAG.ENEMY3_TAG.ordinal() + 50);
		float x = 1500 - game.m_drawLayer.getPosition().x, y = ShootMummy.HERO_FOOT_Y;
		enemy.enableEnemy(CGPoint.ccp(x, y));
		// The width is the scaled sprite width; with feet centred, the enemy spans half of it on
		// each side of x.
		float width = enemy.getContentSize().width * enemy.getScaleX();
		// Worked example: with a width of 80 the half-width is 40, so this bullet sits 60 right of
		// x, beyond the enemy, while the later one sits 20 left of x, inside it.
		BulletMummy past = heroBulletAt(x + width * 0.75f, y + 100);
		passTime(0.1);
		assertTrue(past.getParent() != null);
		assertTrue(enemy.getParent() != null);
		heroBulletAt(x - width * 0.25f, y + 100);
		passTime(0.1);
		assertTrue(enemy.getParent() == null);
		assertEquals(1, count(R.raw.enemys_die_sound));
	}

	private BulletMummy heroBulletAt(float x, float y) {
		// x and y are draw-layer coordinates, and the HERO_BULLET tag makes the bullet hit
		// enemies.
		BulletMummy bullet = new BulletMummy("hero_bullet.png");
		game.m_drawLayer.addChild(bullet);
		bullet.setPosition(x, y);
		bullet.setTag(HERO_BULLET);
		return bullet;
	}

	@Test
	public void every150UnitsABuildingBringsThreeGrenadeThrowers() {
		play();
		// no helicopter on the way: its bomb could throw the hero back onto an obstacle
		game.m_fHelicopterDistance = -1000;
		// Runs right until a building is drawn.
		runRight(12, () -> building() != null);
		CCSprite building = building();
		assertTrue(game.m_fDistance >= 150);
		int throwers = 0;
		for (EnemyMummy enemy : drawn(EnemyMummy.class))
			if (enemy.getTag() == ShootMummy.ENEMY_TAG.ENEMY3_TAG.ordinal() + 50) {
				throwers++;
				// Each thrower's feet rest at the building's top: its position y plus its content
				// height.
				assertEquals(building.getPosition().y + building.getContentSize().height, enemy.getPosition().y, 0.01);
			}
		assertEquals(3, throwers);
		int throwsHeard = count(R.raw.top_enmy_bullet);
		release();
		// After release, one second is enough for the throwers to throw again.
		passTime(1);
		assertTrue(count(R.raw.top_enmy_bullet) > throwsHeard);
	}

	private CCSprite building() {
		// Identifies the building by its texture name.
		for (CCSprite sprite : drawn(CCSprite.class))
			if (sprite.getTexture().getName().equals("building.png"))
				return sprite;
		return null;
	}
}
