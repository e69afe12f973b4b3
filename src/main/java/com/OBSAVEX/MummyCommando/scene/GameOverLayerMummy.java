/*
 * Builds the game-over screen shown after a run: two stacked backgrounds, a best-distance label,
 * and Replay and Exit buttons. The static scene factory wraps a new layer in a scene. The
 * constructor draws everything at once, so the best distance is updated and saved before the label
 * reads it. The buttons fade to the loading scene or the main menu, and leaving the layer clears
 * the shared game-over flag.
 */
package com.OBSAVEX.MummyCommando.scene;

import android.app.Activity;

import com.OBSAVEX.MummyCommando.BaseActivitymummy;
import com.OBSAVEX.MummyCommando.BaseLayerMummy;
import com.OBSAVEX.MummyCommando.ShootMummy;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class GameOverLayerMummy extends BaseLayerMummy {
    boolean again = false;
    long m_tick;
    public GameOverLayerMummy(Activity activity) {
        super(activity);
        drawScene();
    }

    public static CCScene scene(BaseActivitymummy activity) {
        CCScene scene = CCScene.node_2();
        GameOverLayerMummy layer = new GameOverLayerMummy(activity);
        scene.addChild(layer);
        return scene;
    }

    public void drawScene() {
        CCSprite sprBg = CCSprite.sprite("mainmenu_bg.jpg");
        sprBg.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH / 2, ShootMummy.DEFAULT_HEIGHT / 2));
        addChild(sprBg);
        sprBg = CCSprite.sprite("gameover_bg.png");
        sprBg.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH / 2, ShootMummy.DEFAULT_HEIGHT / 2));
        addChild(sprBg);
        // The record only moves up: a shorter run leaves it unchanged and skips the save.
        if (ShootMummy.g_nBestDistance < GameLayerMummy.sharedInstance().m_fDistance) {
            // The cast truncates, so a distance of 123.7 is stored as 123.
            ShootMummy.g_nBestDistance = (int) GameLayerMummy.sharedInstance().m_fDistance;
            activity.saveSettings();
        }

        CCLabel lblBestDistance = CCLabel.makeLabel(String.format("Best Distance : %d", ShootMummy.g_nBestDistance), "Crass.ttf", 10 * ShootMummy.SCALE_X);
        addChild(lblBestDistance);
        lblBestDistance.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH / 2, 168 * ShootMummy.SCALE_Y));

        // The selector string is resolved to the public method of that name that takes an Object,
        // so renaming onReplay or onBack means changing these strings too.
        CCMenuItem btnReplayItem = CCMenuItemImage.item("btnReplay.png", "btnReplay.png", this, "onReplay");
        CCMenu btnReplay = CCMenu.menu(btnReplayItem);
        btnReplay.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH / 2, 130 * ShootMummy.SCALE_Y));
        addChild(btnReplay);

        CCMenuItem btnExitItem = CCMenuItemImage.item("btnExit.png", "btnExit.png", this, "onBack");
        CCMenu btnExit = CCMenu.menu(btnExitItem);
        btnExit.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH / 2, 100 * ShootMummy.SCALE_Y));
        addChild(btnExit);

    }

    public void onReplay(Object sender) {
        activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);
        activity.m_pSoundEngine.unmute();
        CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.3f, LoadSceneMummy.scene(activity)));
    }

    public void onBack(Object sender) {
        activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);
        activity.m_pSoundEngine.unmute();
        CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.7f, MainViewLayerMummy.scene(activity)));
    }

    @Override
    public void onExit() {
        // Clears the game-over flag that the aircraft timers check, once the transition takes this
        // layer off the stage.
        ShootMummy.g_bGameOver = false;
        super.onExit();
    }
}
