/*
 * Checks ground obstacles: running into one blows it up, stops the hero and ends the game between
 * 0.4 and 0.8 s later, unless the armour's shield is on. Turning back before reaching one leaves
 * it standing. runIntoObstacle holds right, records the first obstacle that appears and asserts it
 * is on the ground, then waits until it is tagged DELETED and hidden.
 */
package com.OBSAVEX.MummyCommando.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.OBSAVEX.MummyCommando.ShootMummy;

import org.junit.Test;

public class ObstaclesTest extends PlayTestBase {
	private ObstacleMummy runIntoObstacle() {
		hold("right");
		ObstacleMummy obstacle = null;
		// Up to 300 ticks, ten seconds; the loop ends once the recorded obstacle is tagged
		// DELETED.
		for (int t = 0; t < 300 && (obstacle == null || obstacle.getTag() != DELETED); t++) {
			passTime(TICK);
			if (obstacle == null && !drawn(ObstacleMummy.class).isEmpty()) {
				obstacle = drawn(ObstacleMummy.class).get(0);
				float y = obstacle.getPosition().y;
				// An obstacle sits either on the foot line or 10 scaled units below it.
				assertTrue("on the ground: " + y, y == ShootMummy.HERO_FOOT_Y || y == ShootMummy.HERO_FOOT_Y - 10 * ShootMummy.SCALE_Y);
			}
		}
		assertNotNull(obstacle);
		assertFalse(obstacle.getVisible());
		return obstacle;
	}

	@Test
	public void runningIntoAnObstacleBlowsItUpAndTheHeroDiesSoonAfter() {
		play();
		int sprites = game.m_drawLayer.getChildren().size();
		runIntoObstacle();
		assertTrue(hero().m_bStop);
		// The explosion adds nodes to the draw layer.
		assertTrue(game.m_drawLayer.getChildren().size() > sprites);
		passTime(0.4);
		assertTrue(ShootMummy.g_nHeroLife > 0);
		// No pause layer yet; the game-over screen appears under the pause layer tag once life
		// reaches 0.
		assertEquals(null, game.getChildByTag(game.PAUSE_LAYER_TAG));
		passTime(0.4);
		assertEquals(0, ShootMummy.g_nHeroLife);
		assertTrue(game.getChildByTag(game.PAUSE_LAYER_TAG).getChildren().get(0) instanceof GameOverLayerMummy);
	}

	@Test
	public void aShieldSparesTheHero() {
		prefs().edit().putString("bought_armour", "true,false,false").commit();
		play();
		tapButton("onUseArmour");
		runIntoObstacle();
		assertFalse(hero().m_bStop);
		passTime(1);
		assertTrue(ShootMummy.g_nHeroLife > 0);
		assertEquals(null, game.getChildByTag(game.PAUSE_LAYER_TAG));
	}

	@Test
	public void turningRoundFarFromAnObstacleLeavesItAlone() {
		play();
		hold("right");
		ObstacleMummy obstacle = null;
		for (int t = 0; t < 300 && obstacle == null; t++) {
			passTime(TICK);
			for (ObstacleMummy o : drawn(ObstacleMummy.class))
				if (o.getPosition().x + game.m_drawLayer.getPosition().x - hero().getPosition().x < 430)
					obstacle = o;
		}
		assertNotNull(obstacle);
		hold("left");
		passTime(0.2);
		release();
		passTime(1);
		assertTrue(obstacle.getVisible());
		assertFalse(hero().m_bStop);
		assertEquals(null, game.getChildByTag(game.PAUSE_LAYER_TAG));
	}
}
