/*
 * Splash layer that draws the menu background on entering and, after three seconds, fades over 0.5
 * s to the main menu scene. On exit it drops its children and purges unused textures.
 */
package com.OBSAVEX.MummyCommando.scene;

import android.app.Activity;

import com.OBSAVEX.MummyCommando.BaseActivitymummy;
import com.OBSAVEX.MummyCommando.BaseLayerMummy;
import com.OBSAVEX.MummyCommando.ShootMummy;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class LogoMummy extends BaseLayerMummy {

    public static CCScene scene(BaseActivitymummy activity) {
        CCScene scene = CCScene.node_2();

        LogoMummy layer = new LogoMummy(activity);
        scene.addChild(layer);
        return scene;
    }

    public LogoMummy(Activity activity) {
        super(activity);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        CCSprite background = CCSprite.sprite("mainmenu_bg.jpg");
        background.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH/2, ShootMummy.DEFAULT_HEIGHT/2));
        addChild(background);
        schedule("logoTimer", 3.0f);
    }

    public void logoTimer(float dt) {
    	// One-shot timer: unscheduling stops it from replacing the scene again.
    	unschedule("logoTimer");
        CCScene scene = MainViewLayerMummy.scene(activity);
        CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, scene));

    }
    
    @Override
    public void onExit()
    {
        // Children are removed before the purge so the background sprite no longer holds its
        // texture when unused textures are cleared.
        removeAllChildren(true);
        CCTextureCache.sharedTextureCache().removeUnusedTextures();
        super.onExit();
    }
}
