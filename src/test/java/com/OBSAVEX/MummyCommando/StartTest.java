/*
 * Checks launch and the main menu. Launch reads saved preferences into ShootMummy's statics,
 * starts the ad SDKs, binds one service and shows the logo, which gives way to the main menu
 * between 2.8 and 3.2 seconds. The menu plays title music unless BGM is off, preloads the effects
 * and slides four buttons into a row, and each button opens its own screen.
 */
package com.OBSAVEX.MummyCommando;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.WindowManager;

import com.OBSAVEX.MummyCommando.scene.GameLayerMummy;
import com.OBSAVEX.MummyCommando.scene.LogoMummy;
import com.OBSAVEX.MummyCommando.scene.MainViewLayerMummy;
import com.OBSAVEX.MummyCommando.scene.OptionMenuLayerMummy;
import com.OBSAVEX.MummyCommando.scene.StorMummy;
import com.OBSAVEX.MummyCommando.scene.StoreLayerMummy;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends GameTestBase {
	@Test
	public void launchOpensTheGameViewAndFadesFromTheLogoToTheMainMenu() {
		// Written before launch, because launch reads these into g_nBestDistance and
		// g_nSelectedGunIndex.
		prefs().edit().putInt("BestDistance", 77).putInt("selected_gun_index", 2).commit();
		// The Chartboost object is shared across launches, so the test compares against its count
		// from before launch; launch must show exactly one interstitial.
		int interstitials = Chartboost.sharedChartboost().interstitialsShown;
		bindBillingStandIn();
		launch();
		assertTrue(view() instanceof CCGLSurfaceView);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(77, ShootMummy.g_nBestDistance);
		assertEquals(2, ShootMummy.g_nSelectedGunIndex);
		assertTrue(AppLovinSdk.initialized);
		assertTrue(Chartboost.sharedChartboost().sessionStarted);
		assertEquals(interstitials + 1, Chartboost.sharedChartboost().interstitialsShown);
		// The single bound connection is the billing bind that bindBillingStandIn lets resolve.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		assertNotNull(layer(LogoMummy.class));
		passTime(2.8);
		assertNotNull(layer(LogoMummy.class));
		// The logo is still shown at 2.8 s; by 3.2 s the main menu has replaced it.
		passTime(0.4);
		assertNotNull(layer(MainViewLayerMummy.class));
	}

	/** Also what the README's start command prints: the main menu's buttons. */
	@Test
	public void mainMenuPlaysTitleMusicPreloadsEffectsAndSlidesItsButtonsToRest() {
		launchToMenu();
		assertTrue(sound.backgroundPlaying);
		assertEquals(R.raw.bgm, sound.backgroundId);
		// Each name in musicname is resolved to its raw resource id, and that id must have been
		// preloaded.
		for (String name : activity.getResources().getStringArray(R.array.musicname))
			assertTrue(name, sound.preloaded.contains(activity.getResources().getIdentifier(name, "raw", activity.getPackageName())));
		assertNotNull(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("boss5_4.png"));
		assertNotNull(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("enemy3_4"));
		String[] selectors = {"onPlay", "onOption", "onMultiplayer", "onUpgrade"};
		for (int i = 0; i < 4; i++) {
			CCMenuItem item = items().get(i);
			assertEquals(selectors[i], item.getSelector());
			// Buttons sit 96 scaled units apart: button 0 at 96 * SCALE_X and button 3 at 384 *
			// SCALE_X, all at height 37.5 * SCALE_Y.
			assertEquals(96 * ShootMummy.SCALE_X * (i + 1), item.getParent().getPosition().x, 0.01);
			assertEquals(37.5f * ShootMummy.SCALE_Y, item.getParent().getPosition().y, 0.01);
			float[] c = screen(item, item.getContentSize().width / 2, item.getContentSize().height / 2);
			// Prints each button's texture, selector and centre in screen pixels.
			System.out.println("button " + ((CCMenuItemImage) item).getNormalImage().getTexture().getName() + " -> " + item.getSelector() + " at " + (int) c[0] + "," + (int) c[1]);
		}
	}

	@Test
	public void titleMusicStaysOffWhenBgmIsOff() {
		prefs().edit().putBoolean("BGM", false).commit();
		launchToMenu();
		assertNotNull(layer(MainViewLayerMummy.class));
		assertFalse(sound.backgroundPlaying);
	}

	@Test
	public void eachMainMenuButtonOpensItsScreen() {
		launchToMenu();
		tapButton("onPlay");
		assertNotNull(layer(GameLayerMummy.class));
		// Each tap leaves the menu, so every button gets a fresh launch, which also resets the
		// statics.
		launchToMenu();
		tapButton("onOption");
		assertNotNull(layer(OptionMenuLayerMummy.class));
		launchToMenu();
		tapButton("onMultiplayer");
		assertNotNull(layer(StoreLayerMummy.class));
		launchToMenu();
		// Counted just before onUpgrade, so only that tap's interstitial is measured.
		int interstitials = Chartboost.sharedChartboost().interstitialsShown;
		tapButton("onUpgrade");
		assertNotNull(layer(StorMummy.class));
		assertEquals(interstitials + 1, Chartboost.sharedChartboost().interstitialsShown);
	}
}
