/*
 * Settings screen with on/off toggles for background music and sound effects, plus a back button
 * to the main menu. drawScene runs from the constructor and sets each toggle from the activity's
 * m_bBGM and m_bEffect flags. The toggle callbacks write the new state back to those flags and
 * start or stop the audio at once. scene() wraps a new layer in a fresh CCScene for the director.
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
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class OptionMenuLayerMummy extends BaseLayerMummy
{	
	public static CCScene scene(BaseActivitymummy activity)
	{		
		CCScene scene = CCScene.node_2();
		
		OptionMenuLayerMummy layer = new OptionMenuLayerMummy(activity);
		scene.addChild(layer);
		
		return scene;
	}

	public OptionMenuLayerMummy(Activity activity)
	{
		super(activity);
		
		drawScene();
	}

	public void drawScene()
	{		
		CCSprite background;
		background = CCSprite.sprite("mainmenu_bg.jpg");
		background.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH / 2, ShootMummy.DEFAULT_HEIGHT / 2));
		addChild(background);
		
		CCSprite mapImage = CCSprite.sprite("option_bg.png");
		mapImage.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH / 2, ShootMummy.DEFAULT_HEIGHT / 2));
		addChild(mapImage);
		
		// Index 0 shows the off image and index 1 the on image, and the handlers below depend on
		// this order.
		CCMenuItemToggle item1 = CCMenuItemToggle.item(this, "menuBGM", 
				CCMenuItemImage.item(CCSprite.sprite("btnOff.png"), CCSprite.sprite("btnOff.png")),
				CCMenuItemImage.item(CCSprite.sprite("btnOn.png"), CCSprite.sprite("btnOn.png")));
		if(activity.m_bBGM)		item1.setSelectedIndex(1);
		else					item1.setSelectedIndex(0);
		// These are layer coordinates, because the menu holding the toggles is placed at the
		// origin below.
		item1.setPosition(CGPoint.ccp(312 * ShootMummy.SCALE_X, 185 * ShootMummy.SCALE_Y));
		
		CCMenuItemToggle item2 = CCMenuItemToggle.item(this, "menuEffect", 
				CCMenuItemImage.item(CCSprite.sprite("btnOff.png"), CCSprite.sprite("btnOff.png")),
				CCMenuItemImage.item(CCSprite.sprite("btnOn.png"), CCSprite.sprite("btnOn.png")));
		if(activity.m_bEffect)	item2.setSelectedIndex(1);
		else					item2.setSelectedIndex(0);
		item2.setPosition(CGPoint.ccp(312 * ShootMummy.SCALE_X, 140 * ShootMummy.SCALE_Y));
		
		CCMenuItem itemback = CCMenuItemImage.item("btnBack.png", "btnBack.png", this, "menuBack");
		CCMenu btnBack = CCMenu.menu(itemback);
		// The single back item sits at this menu's origin, so the menu's position places the
		// button.
		btnBack.setPosition(CGPoint.ccp(40 * ShootMummy.SCALE_X, 40 * ShootMummy.SCALE_Y));
		addChild(btnBack);
		
		CCMenu menu = CCMenu.menu(item1, item2);
		menu.setPosition(CGPoint.zero());
		addChild(menu);
	}
	
	public void menuBGM(Object sender)
	{
		activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);
		
		CCMenuItemToggle item = (CCMenuItemToggle)sender;
		// The toggle has already advanced when the callback runs, so selectedIndex is the state
		// just chosen.
		if(item.selectedIndex() == 1)
		{
			activity.m_bBGM = true;
			// Turning music on restarts the title track.
			activity.playBackground(ShootMummy.BGM_ID.B_TITLE);
		}
		else
		{
			activity.m_bBGM = false;
			activity.stopBackground();
		}
		
	}
	
	public void menuEffect(Object sender)
	{
		activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);
		
		CCMenuItemToggle item = (CCMenuItemToggle)sender;
		if(item.selectedIndex() == 1)
		{
			activity.m_bEffect = true;
			// The effect flag is set before playEffect so the activity sees the new state.
			activity.playEffect();
		}
		else
		{
			activity.m_bEffect = false;
			activity.stopEffect();
		}
	}

	public void menuBack(Object sender)
	{
		activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);
		
		// Builds a fresh main menu scene and fades to it over 0.7 seconds; leaving the stage then
		// runs onExit on this layer.
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.7f, MainViewLayerMummy.scene(activity)));
	}

	@Override public void onExit() {
		// Clears any schedules and children before the base exit runs.
		unscheduleAllSelectors();
		removeAllChildren(true);
		
		super.onExit();
	}
}
