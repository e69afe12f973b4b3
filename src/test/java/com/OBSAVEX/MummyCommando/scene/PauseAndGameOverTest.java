/*
 * Covers the pause overlay and the game-over screen, each found as the first child of the node
 * under PAUSE_LAYER_TAG. Pausing freezes the tick and the hero, mutes the sound and saves the best
 * distance; resume, replay and back each leave that state. replay taps Replay, expects the loading
 * scene, waits 0.6 s and points the game field at the new game layer, which the helpers read. die
 * runs right until the game-over overlay shows.
 */
package com.OBSAVEX.MummyCommando.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.OBSAVEX.MummyCommando.ShootMummy;
import com.applovin.adview.AppLovinInterstitialAd;
import com.chartboost.sdk.Chartboost;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

public class PauseAndGameOverTest extends PlayTestBase {
	private CCNode overlay() {
		CCNode scene = game.getChildByTag(game.PAUSE_LAYER_TAG);
		// Null when no overlay is up.
		return scene == null ? null : scene.getChildren().get(0);
	}

	private GameLayerMummy replay() {
		tapButton("onReplay");
		assertNotNull(layer(LoadSceneMummy.class));
		passTime(0.6);
		assertNotSame(game, layer(GameLayerMummy.class));
		// Reassigns the game field so hero() and drawn() read the new game.
		return game = layer(GameLayerMummy.class);
	}

	@Test
	public void pauseStopsTheGameSavesTheBestAndResumesReplaysOrExits() {
		play();
		hold("right");
		passTime(1.5);
		release();
		// Truncated to an int, the form in which the best distance is saved.
		int distance = (int) game.m_fDistance;
		tapButton("onPause");
		assertTrue(overlay() instanceof PauseLayerMummy);
		assertTrue(ShootMummy.g_bGamePaused);
		assertTrue(sound.muted);
		assertEquals(distance, ShootMummy.g_nBestDistance);
		assertEquals(distance, prefs().getInt("BestDistance", -1));
		int tick = game.m_nTick;
		float x = hero().getPosition().x;
		// Input while paused changes nothing: the tick and the hero's x stay put.
		hold("left");
		passTime(1);
		release();
		assertEquals(tick, game.m_nTick);
		assertEquals(x, hero().getPosition().x, 0);

		tapButton("onResume");
		assertNull(overlay());
		assertFalse(ShootMummy.g_bGamePaused);
		assertFalse(sound.muted);
		passTime(0.5);
		assertTrue(game.m_nTick > tick);

		tapButton("onPause");
		replay();
		assertFalse(ShootMummy.g_bGamePaused);
		passTime(0.5);
		assertTrue(game.m_nTick > 0);
		// the new hero stands animated, though the last one ended standing too
		assertEquals("hero_stand.png", hero().getTexture().getName());

		tapButton("onPause");
		// Leaving from the pause overlay shows one AppLovin interstitial and unmutes the sound.
		int ads = AppLovinInterstitialAd.shown;
		tapButton("onBack");
		assertEquals(ads + 1, AppLovinInterstitialAd.shown);
		assertNotNull(layer(MainViewLayerMummy.class));
		assertFalse(sound.muted);
	}

	/** Runs into the first obstacle and waits for the game-over screen. */
	private GameOverLayerMummy die() {
		hold("right");
		for (int t = 0; t < 300 && !(overlay() instanceof GameOverLayerMummy); t++)
			passTime(TICK);
		release();
		// Capped at 300 ticks, ten seconds; life is 0 by the time the overlay shows.
		assertEquals(0, ShootMummy.g_nHeroLife);
		return (GameOverLayerMummy) overlay();
	}

	@Test
	public void lifeAtZeroShowsGameOverWithTheBestDistanceAndEveryTenthShowsTheAds() {
		play();
		GameOverLayerMummy over = die();
		int distance = (int) game.m_fDistance;
		assertEquals(distance, prefs().getInt("BestDistance", -1));
		String best = null;
		for (CCNode node : over.getChildren())
			if (node instanceof CCLabel)
				best = ((CCLabel) node).getString();
		// The last label on the overlay shows the best distance, which is this run's since it is
		// the first game.
		assertEquals("Best Distance : " + distance, best);
		assertTrue(sound.muted);

		int appLovin = AppLovinInterstitialAd.shown, chartboost = Chartboost.sharedChartboost().interstitialsShown;
		// Over games 2 to 10, only the tenth game over shows one interstitial from each ad
		// network, and the game-over count is back to 0 afterwards.
		for (int n = 2; n <= 10; n++) {
			replay();
			assertFalse(ShootMummy.g_bGameOver);
			die();
			assertEquals(n == 10 ? appLovin + 1 : appLovin, AppLovinInterstitialAd.shown);
			assertEquals(n == 10 ? chartboost + 1 : chartboost, Chartboost.sharedChartboost().interstitialsShown);
		}
		assertEquals(0, ShootMummy.g_GameOverCount);
		tapButton("onBack");
		assertNotNull(layer(MainViewLayerMummy.class));
		assertFalse(ShootMummy.g_bGameOver);
	}
}
