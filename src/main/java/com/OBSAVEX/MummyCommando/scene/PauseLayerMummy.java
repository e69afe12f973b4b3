/*
 * Pause menu over a running game, offering resume, replay and exit. Creating it sets the global
 * pause flag that halts timed game objects such as obstacles, and onExit clears that flag whenever
 * the layer leaves the stage. drawScene first records a new best distance and saves settings, so
 * progress is kept whichever button is chosen. Each button plays a click and unmutes the sound
 * engine before acting.
 */
package com.OBSAVEX.MummyCommando.scene;

import android.app.Activity;

import com.OBSAVEX.MummyCommando.BaseActivitymummy;
import com.OBSAVEX.MummyCommando.BaseLayerMummy;
import com.OBSAVEX.MummyCommando.ShootMummy;
import com.applovin.adview.AppLovinInterstitialAd;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class PauseLayerMummy extends BaseLayerMummy {
	long m_tick;
	boolean again = false;

	public PauseLayerMummy(Activity activity) {
		super(activity);

		// Set before drawScene so game timers stop while the menu is being built.
		ShootMummy.g_bGamePaused = true;
		drawScene();
	}

	public static CCScene scene(BaseActivitymummy activity) {
		CCScene scene = CCScene.node_2();

		PauseLayerMummy layer = new PauseLayerMummy(activity);
		scene.addChild(layer);

		return scene;
	}

	public void drawScene() {
		// The best distance is stored as a truncated int: a run of 123.9 over a best of 100 is
		// stored as 123.
		if (GameLayerMummy.sharedInstance().m_fDistance > ShootMummy.g_nBestDistance)
			ShootMummy.g_nBestDistance = (int) GameLayerMummy.sharedInstance().m_fDistance;

		// Settings are saved on every pause, after the best distance update.
		activity.saveSettings();

		// Background image

		CCSprite sprite;
		
		sprite = CCSprite.sprite("mainmenu_bg.jpg");
		sprite.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH / 2, ShootMummy.DEFAULT_HEIGHT / 2));
		addChild(sprite);
		
		CCSprite sprBg = CCSprite.sprite("pause_bg.png");
		sprBg.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH / 2, ShootMummy.DEFAULT_HEIGHT / 2));
		addChild(sprBg);
		
		CCMenuItem btnResumeItem = CCMenuItemImage.item("btnResume.png", "btnResume.png", this, "onResume");
		CCMenu btnResume = CCMenu.menu(btnResumeItem);
		btnResume.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH / 2, 180 * ShootMummy.SCALE_Y));
		addChild(btnResume);

		CCMenuItem btnReplayItem = CCMenuItemImage.item("btnReplay.png", "btnReplay.png", this, "onReplay");
		CCMenu btnReplay = CCMenu.menu(btnReplayItem);
		btnReplay.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH / 2, 140 * ShootMummy.SCALE_Y));
		addChild(btnReplay);

		CCMenuItem btnExitItem = CCMenuItemImage.item("btnExit.png", "btnExit.png", this, "onBack");
		CCMenu btnExit = CCMenu.menu(btnExitItem);
		btnExit.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH / 2, 100 * ShootMummy.SCALE_Y));
		addChild(btnExit);
	}

	public void onResume(Object sender) {
		activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);
		activity.m_pSoundEngine.unmute();
		
		// Resuming depends on this layer being a child of the game layer under PAUSE_LAYER_TAG.
		// Removing it with cleanup runs onExit, which clears the pause flag.
		GameLayerMummy.sharedInstance().removeChildByTag(GameLayerMummy.sharedInstance().PAUSE_LAYER_TAG, true);
	}

	public void onReplay(Object sender) {
		activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);
		activity.m_pSoundEngine.unmute();
		
		// Replay goes through the loading scene with a 0.3 second fade.
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.3f, LoadSceneMummy.scene(activity)));
	}

	public void onBack(Object sender) {
		// An interstitial ad is shown before the return to the main menu.
		AppLovinInterstitialAd.show(CCDirector.sharedDirector()
				.getActivity());
		activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);
		activity.m_pSoundEngine.unmute();
		
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.7f, MainViewLayerMummy.scene(activity)));
	}

	@Override
	public void onExit() {
		// Cleared first, so game timers resume even while the rest of the teardown follows.
		ShootMummy.g_bGamePaused = false;

		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();

		super.onExit();
	}
}
