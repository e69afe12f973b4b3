/*
 * Main menu layer. Its constructor starts the title music when background music is enabled, adds
 * the background, loads a batch of sprite frame atlases into the shared cache, and builds four
 * buttons that slide up in turn and settle with a shrinking bounce. Each button's handler plays a
 * click sound and fades into another scene: the game, options, StoreLayerMummy for the multiplayer
 * button, or a StorMummy layer for the store button. The store button also shows a Chartboost
 * interstitial.
 */
package com.OBSAVEX.MummyCommando.scene;

import android.app.Activity;

import com.OBSAVEX.MummyCommando.BaseActivitymummy;
import com.OBSAVEX.MummyCommando.BaseLayerMummy;
import com.OBSAVEX.MummyCommando.ShootMummy;
import com.chartboost.sdk.Chartboost;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class MainViewLayerMummy extends BaseLayerMummy{

    public static CCScene scene (BaseActivitymummy activity)
    {
        CCScene scene = CCScene.node_2();
        MainViewLayerMummy layer = new MainViewLayerMummy(activity);
        scene.addChild(layer);
        return scene;
    }

    public MainViewLayerMummy(Activity activity)
    {
        super(activity);
        // Music plays only when the activity's m_bBGM flag is set.
        if(this.activity.m_bBGM)
            this.activity.playBackground(ShootMummy.BGM_ID.B_TITLE);

        // initImages also calls preinitSound on the activity, which happens before any button
        // exists to play a click.
        initImages();
        // The atlases go into the shared frame cache, so their frames can later be looked up by
        // name without loading them again.
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("boss_img1.plist");   
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("boss_img2.plist");          
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("boss_img3.plist");
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("enemyblood.plist");
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("explosion_list.plist");
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("helicoptercrash1.plist");
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("helicoptercrash2.plist");
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("helicoptercrash3.plist");
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("helimine.plist");
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("commonexplosion.plist");
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("mineblast.plist");
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("enemyshoot.plist");
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("helicopterblast.plist");
        initMenu();

    }
    
    public void initImages()
    {
        activity.preinitSound();

        CCSprite background = CCSprite.sprite("mainmenu_bg.jpg");
        background.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH/2, ShootMummy.DEFAULT_HEIGHT/2));
        addChild(background);
    }

    public void initMenu()
    {
        // Each button gets its own one-item CCMenu so it can be placed and animated on its own.
        CCMenu btn[] = new CCMenu[4];
        CCMenuItem menuItem = CCMenuItemImage.item("btnPlay.png", "btnPlay.png", this, "onPlay");
        btn[0] =  CCMenu.menu(menuItem);
        addChild(btn[0]);
        menuItem = CCMenuItemImage.item("btnOption.png", "btnOption.png", this, "onOption");
        btn[1] =  CCMenu.menu(menuItem);
        addChild(btn[1]);
        menuItem = CCMenuItemImage.item("btnMultiplayer.png", "btnMultiplayer.png", this, "onMultiplayer");
        btn[2] =  CCMenu.menu(menuItem);
        addChild(btn[2]);
        menuItem = CCMenuItemImage.item("store.png", "store.png", this, "onUpgrade");
        btn[3] =  CCMenu.menu(menuItem);
        addChild(btn[3]);
        
        // Buttons rest 40 scaled units above the bottom, spaced 96 apart: x is 96, 192, 288 and
        // 384 times SCALE_X.
        float fMenuY = 40.0f * ShootMummy.SCALE_Y;
        float fTopX = 96.0f * ShootMummy.SCALE_X;
        // buttons slide in one after another, then bounce to rest
        for(int i = 1, nIndex = 0 ; nIndex < 4 ; i++, nIndex++)
        {
            // Each button starts 50 scaled units below the screen.
            btn[nIndex].setPosition(CGPoint.ccp(fTopX, -50.0f * ShootMummy.SCALE_Y));
            CCSpawn action;
            CCMoveTo top, down;
            top = CCMoveTo.action(0.3f, CGPoint.ccp(fTopX, fMenuY));
            down = CCMoveTo.action(0.05f, CGPoint.ccp(fTopX, fMenuY - 10.0f * ShootMummy.SCALE_Y));
            CCMoveTo upTop = CCMoveTo.action(0.05f, CGPoint.ccp(fTopX, fMenuY + 10.0f * ShootMummy.SCALE_Y));
            CCMoveTo downDown = CCMoveTo.action(0.025f, CGPoint.ccp(fTopX, fMenuY - 5.0f * ShootMummy.SCALE_Y));
            CCMoveTo upTop2 = CCMoveTo.action(0.025f, CGPoint.ccp(fTopX, fMenuY + 5.0f * ShootMummy.SCALE_Y));
            CCMoveTo downDown2 = CCMoveTo.action(0.01f, CGPoint.ccp(fTopX, fMenuY - 2.5f * ShootMummy.SCALE_Y));
            CCMoveTo upTop3 = CCMoveTo.action(0.01f, CGPoint.ccp(fTopX, fMenuY + 2.5f * ShootMummy.SCALE_Y));
            // A spawn lasts as long as its longest part, the 0.5 s delay, so the 0.3 s rise is
            // followed by a 0.2 s hold before the bounce.
            action = CCSpawn.actions( top, CCSequence.actions(CCDelayTime.action_3(0.5f)));
            // The start delay is 1.0 + i * 0.2 with i from 1, giving 1.2, 1.4, 1.6 and 1.8 s.
            // Copies give repeated targets their own action instances, and a copy aimed at the
            // point just reached adds a pause rather than motion. Offsets shrink from 10 to 5 to
            // 2.5 scaled units, and the last step leaves the button 2.5 below fMenuY.
            btn[nIndex].runAction(CCSequence.actions(CCDelayTime.action_3(1.0f + i * 0.2f), action, down, upTop, upTop.copy(), down.copy(), downDown, upTop2, upTop2.copy(), downDown.copy(), downDown2, upTop3, upTop3.copy(), downDown2.copy()));
            fTopX += 96.0f * ShootMummy.SCALE_X;
        }
    }

    public void onPlay(Object sender)
    {
        // The click plays before the fade into the game scene.
        activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);
    
        CCScene scene = GameLayerMummy.scene(activity);
        CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.3f, scene));
    }

    public void onOption(Object sender)
    {
        activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);
      
        CCScene scene = OptionMenuLayerMummy.scene(activity);
        CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.3f, scene));
    }
    public void onMultiplayer(Object sender)
    {
       activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);
      
        // The multiplayer button leads to the StoreLayerMummy scene.
        CCScene scene = StoreLayerMummy.scene(activity);
      
        CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.3f, scene));
    }
    
    public void onUpgrade(Object sender)
    {
    	// The interstitial is requested before the click sound and the scene change.
    	Chartboost.sharedChartboost().showInterstitial();
    	 
        activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);
   
       
        // The scene is built here around a new StorMummy layer rather than through a static scene
        // factory.
        CCScene scene = CCScene.node_2();
        StorMummy layer = new StorMummy(activity);
        scene.addChild(layer);
       
        CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.3f, scene));
    }

    @Override
    public void onEnterTransitionDidFinish() {
            super.onEnterTransitionDidFinish();
          
    }
}
