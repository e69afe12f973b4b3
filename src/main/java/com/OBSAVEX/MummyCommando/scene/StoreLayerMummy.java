/*
 * Shows a six-page scrolling coin-pack store with one image and one buy button per page, each
 * button tagged with its page index 0 to 5. onBuy maps the tag to one of the coin1 to coin6
 * methods on the static TitleActivityMummy.activity and keeps no balance itself. The back button
 * returns to the main menu, and onExit clears schedules and children.
 */
package com.OBSAVEX.MummyCommando.scene;

import android.app.Activity;
import android.util.Log;

import com.OBSAVEX.MummyCommando.BaseActivitymummy;
import com.OBSAVEX.MummyCommando.BaseLayerMummy;
import com.OBSAVEX.MummyCommando.ShootMummy;
import com.OBSAVEX.MummyCommando.TitleActivityMummy;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCScrollLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.GrowButton;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class StoreLayerMummy extends BaseLayerMummy {

	public static CCScene scene(BaseActivitymummy activity) {
		CCScene scene = CCScene.node_2();
		// Querying winSize doesn't affect the layer, which places its content by fixed
		// coordinates.
		StoreLayerMummy layer = new StoreLayerMummy(activity);
		CCDirector.sharedDirector().winSize();
		scene.addChild(layer);
		return scene;
	}
	
	public StoreLayerMummy(Activity a) {
		super(a);

		drawScene();
		updateForScreenReshape();
	}
	
	private void drawScene() {

		CCSprite background = CCSprite.sprite("upgrade_bg.jpg");
		background.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH / 2,
				ShootMummy.DEFAULT_HEIGHT / 2));
		this.addChild(background);

		final CCMenuItem backItem = CCMenuItemImage
				.item("btnBack.png", "btnBack.png", this, "menuBack");
		final CCMenu backBtn = CCMenu.menu(backItem);
		backBtn.setPosition(CGPoint.ccp(40 * ShootMummy.SCALE_X, 40
				* ShootMummy.SCALE_Y));
		addChild(backBtn);

	}

	void updateForScreenReshape() {
		
		CCScrollLayer scrollLayer = scrollLayer();
		addChild(scrollLayer);
		scrollLayer.selectPage(0);

	}

	/**
	 * The loop bound 6 matches the length of coinImageNames. A larger bound would index past the
	 * array.
	 */
	public Vector<CCLayer> scrollLayerPages() {
		Vector<CCLayer> aryLayers = new Vector<CCLayer>();

		String[] coinImageNames = new String[] { "btnCoinImg1", "btnCoinImg2",
				"btnCoinImg3", "btnCoinImg4", "btnCoinImg5", "btnCoinImg6" };
		
		for (int i=0; i< 6; i++) {

			CCLayer pageLayer = CCLayer.node_2();

			String name = coinImageNames[i] + ".png";
			CCSprite sprCoinImages = CCSprite.sprite(name);
			pageLayer.addChild(sprCoinImages);
			sprCoinImages.setPosition(CGPoint.ccp(800, 728));

			// The tag i is what onBuy reads to pick a coin pack.
			GrowButton btnBuy = GrowButton.buttonWithSprite("BuyButton.png", "BuyButton.png", i, this, "onBuy");
			btnBuy.setPosition(CGPoint.ccp(840, 470));
			pageLayer.addChild(btnBuy);

			aryLayers.add(pageLayer);
		}
		return aryLayers;
	}
	
	CCScrollLayer scrollLayer() {
		Vector<CCLayer> aryLayers = scrollLayerPages();

		CCScrollLayer scroller = CCScrollLayer.nodeWithLayers(aryLayers);

		return scroller;
	}
	/**
	 * Logs the index, then calls the matching coinN method. A tag outside 0 to 5 does nothing.
	 * Unlike menuBack, it plays no click sound.
	 */
	public void onBuy(Object sender) {
		CCMenuItem menu = (CCMenuItem)sender;
		int nIndex = menu.getTag();
		Log.d("StoreLayer", "in app purchase : "+nIndex);
		if (nIndex == 0) {
			TitleActivityMummy.activity.coin1();
		} else if (nIndex == 1) {
			TitleActivityMummy.activity.coin2();
		} else if (nIndex == 2) {
			TitleActivityMummy.activity.coin3();
		} else if (nIndex == 3) {
			TitleActivityMummy.activity.coin4();
		} else if (nIndex == 4) {
			TitleActivityMummy.activity.coin5();
		} else if (nIndex == 5) {
			TitleActivityMummy.activity.coin6();
		}
		
	}

	/**
	 * Replaces this scene with the main menu through a 0.7 s fade.
	 */
	public void menuBack(Object sender) {
		activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);		
		final CCScene scene = MainViewLayerMummy.scene(activity);
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition_2(0.7f, scene));
	}
	
	@Override
	public void onExit() {
		// Unschedules selectors before removing children with cleanup, then lets the base class
		// finish exiting.
		unscheduleAllSelectors();
		removeAllChildren(true);
		super.onExit();
	}

}
