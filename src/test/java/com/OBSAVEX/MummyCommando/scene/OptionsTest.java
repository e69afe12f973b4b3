/*
 * Checks the options screen reached from the main menu. Each toggle shows the saved music and
 * effects settings, and switching one updates the activity's flags and the recorded sound state.
 * toggle finds a menu item by its selector name and returns null when none matches.
 */
package com.OBSAVEX.MummyCommando.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.OBSAVEX.MummyCommando.R;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemToggle;
import org.junit.Test;

public class OptionsTest extends PlayTestBase {
	private CCMenuItemToggle toggle(String selector) {
		for (CCMenuItem item : items())
			if (selector.equals(item.getSelector()))
				return (CCMenuItemToggle) item;
		return null;
	}

	@Test
	public void togglesShowAndSwitchTheMusicAndEffects() {
		prefs().edit().putBoolean("Effect", false).commit();
		launchToMenu();
		tapButton("onOption");
		// Index 1 is on and 0 is off: with nothing saved for music it shows on, while effects were
		// saved as false.
		assertEquals(1, toggle("menuBGM").selectedIndex());
		assertEquals(0, toggle("menuEffect").selectedIndex());

		tapButton("menuBGM");
		assertEquals(0, toggle("menuBGM").selectedIndex());
		assertFalse(activity.m_bBGM);
		assertFalse(sound.backgroundPlaying);
		tapButton("menuBGM");
		assertTrue(activity.m_bBGM);
		assertTrue(sound.backgroundPlaying);
		assertEquals(R.raw.bgm, sound.backgroundId);

		tapButton("menuEffect");
		assertTrue(activity.m_bEffect);
		// Turning effects on sets the effects volume to 1, and turning them off sets it to 0.
		assertEquals(1, sound.effectsVolume, 0);
		tapButton("menuEffect");
		assertFalse(activity.m_bEffect);
		assertEquals(0, sound.effectsVolume, 0);

		tapButton("menuBack");
		assertNotNull(layer(MainViewLayerMummy.class));
	}
}
