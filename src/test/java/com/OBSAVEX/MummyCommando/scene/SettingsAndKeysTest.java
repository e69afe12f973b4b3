/*
 * Checks what survives a relaunch and how the activity handles keys and its lifecycle. The first
 * test changes the settings, buys a gun, an armour and an item, and plays until paused. It then
 * resets the ShootMummy statics as a fresh process would and launches again, expecting each value
 * to be loaded from the saved preferences. The second test drives the volume keys, pausing and
 * resuming through the activity controller, coming back to the same game, and the back key.
 */
package com.OBSAVEX.MummyCommando.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.OBSAVEX.MummyCommando.ShootMummy;

import java.util.Arrays;

import org.junit.Test;

public class SettingsAndKeysTest extends PlayTestBase {
	@Test
	public void whatIsSavedIsWhatTheNextLaunchLoads() {
		launchToMenu();
		tapButton("onOption");
		tapButton("menuBGM");
		tapButton("menuEffect");
		tapButton("menuBack");
		passTime(3);
		tapButton("onUpgrade");
		// The shop opens on page 0, the first gun; one drag shows the second gun, which is bought
		// and then selected.
		dragLeft();
		passTime(0.1);
		tapButton("onBuyGun");
		tapButton("onUseGun");
		// Page 5 holds the first armour and page 9 the second item, matching the loaded flags
		// below.
		for (int page = 1; page < 5; page++)
			dragLeft();
		tapButton("onBuyArmour");
		for (int page = 5; page < 9; page++)
			dragLeft();
		tapButton("onBuyItem");
		tapButton("menuBack");
		passTime(3);
		tapButton("onPlay");
		game = layer(GameLayerMummy.class);
		hold("right");
		passTime(1.5);
		release();
		int best = (int) game.m_fDistance;
		// Pausing saves the best distance that the relaunch must load.
		tapButton("onPause");

		// a new process: the statics start over, then the launch loads what was saved
		ShootMummy.g_nBestDistance = 0;
		ShootMummy.g_nSelectedGunIndex = 0;
		Arrays.fill(ShootMummy.g_bBoughtGuns, false);
		Arrays.fill(ShootMummy.g_bBoughtArmour, false);
		Arrays.fill(ShootMummy.g_bBoughtItem, false);
		launch();
		assertEquals(best, ShootMummy.g_nBestDistance);
		assertFalse(activity.m_bBGM);
		assertFalse(activity.m_bEffect);
		// Gun 1 is owned from the start and gun 2 was bought.
		assertTrue(Arrays.equals(new boolean[] {true, true, false, false, false}, ShootMummy.g_bBoughtGuns));
		assertTrue(Arrays.equals(new boolean[] {true, false, false}, ShootMummy.g_bBoughtArmour));
		assertTrue(Arrays.equals(new boolean[] {false, true}, ShootMummy.g_bBoughtItem));
		assertEquals(1, ShootMummy.g_nSelectedGunIndex);
	}

	@Test
	public void volumeKeysBackAndLeavingTheApp() {
		play();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// Each volume key moves the music stream by one step: 5 up to 6, then down twice to 4.
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		activity.playBackground(ShootMummy.BGM_ID.B_TITLE);
		// Pausing the activity stops the music and the game clock; resuming starts both again.
		controller.pause();
		assertFalse(sound.backgroundPlaying);
		int tick = game.m_nTick;
		passTime(1);
		assertEquals(tick, game.m_nTick);
		controller.resume();
		assertTrue(sound.backgroundPlaying);
		passTime(1);
		assertTrue(game.m_nTick > tick);

		// With music switched off, resuming does not start it.
		activity.m_bBGM = false;
		controller.pause();
		controller.resume();
		assertFalse(sound.backgroundPlaying);

		// coming back to the app goes on with the same game
		controller.pause().stop().restart().resume();
		assertEquals(game, layer(GameLayerMummy.class));
		tick = game.m_nTick;
		passTime(1);
		assertTrue(game.m_nTick > tick);

		activity.onBackPressed();
		// Back releases every preloaded effect and finishes the activity.
		assertTrue(sound.preloaded.isEmpty());
		assertTrue(activity.isFinishing());
	}
}
