/*
 * Runs an in-game shop where the player spends the shared coin balance on weapons, armour and
 * special items. The constructor draws the background, then builds a paged scroll layer with one
 * page per weapon, armour and item, storing each page's buttons in the field arrays. Each buy
 * handler reads its button's tag as an index into its category, checks the static ShootMummy
 * balance against this class's price table, then deducts, sets the matching static bought flag,
 * saves settings and calls refreshWindow. A tick scheduled about 30 times per second re-syncs the
 * coin label and button visibility from that shared static state.
 */
package com.OBSAVEX.MummyCommando.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.OBSAVEX.MummyCommando.BaseActivitymummy;
import com.OBSAVEX.MummyCommando.BaseLayerMummy;
import com.OBSAVEX.MummyCommando.ShootMummy;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCScrollLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.GrowButton;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class StorMummy extends BaseLayerMummy {
	/**
	 * Indexed by weapon index. scrollLayerPages fills these arrays and refreshWindow reads them,
	 * so refreshWindow can run only after the pages are built.
	 */
	CCMenuItemImage []m_btnBuyGun = new CCMenuItemImage[ShootMummy.WEAPON_COUNT];
	CCMenuItemImage []m_btnUseGun = new CCMenuItemImage[ShootMummy.WEAPON_COUNT];
	CCLabel []m_lblGunPrice = new CCLabel[ShootMummy.WEAPON_COUNT];
	CCSprite []m_sprInUseGun = new CCSprite[ShootMummy.WEAPON_COUNT];
	
	CCMenuItemImage []m_btnBuyArmour = new CCMenuItemImage[ShootMummy.ARMOUR_COUNT];
	CCMenuItemImage []m_btnBuyItem = new CCMenuItemImage[ShootMummy.ESPECIAL_ITEM_COUNT];
	
	/**
	 * Indexed by the same tag the buy buttons carry, so the table needs at least WEAPON_COUNT
	 * entries or building the pages throws. Weapon 0 costs 0.
	 */
	int [] nGunPrice = new int [] {0, 3000, 5000, 10000, 20000};
	int [] nArmourPrice = new int []{1000,3000,5000};
	int [] nItemPrice = new int [] {1000,1000};
	
	CCLabel m_lblCoin;
	
	public StorMummy(Activity a) {
		super(a);

		// drawScene runs first so the background is added beneath the scroll pages.
		// updateForScreenReshape fills the button arrays that later callbacks depend on.
		drawScene();
		updateForScreenReshape();
		
		// Sets the shared balance to 50000 every time this layer is constructed, replacing the
		// earlier value before the label reads it.
		ShootMummy.g_nCoin = 50000;
				
		m_lblCoin = CCLabel.makeLabel(String.format("Coin : %d", ShootMummy.g_nCoin), "Crass.ttf", 12*ShootMummy.SCALE_X);
		addChild(m_lblCoin);
		m_lblCoin.setPosition(370*ShootMummy.SCALE_X, 280*ShootMummy.SCALE_Y);	
		// Scheduled last, so m_lblCoin and all button arrays exist before the first onTime tick.
		schedule("onTime", 1.0f/30.0f);
	}
	
	public static CCScene scene(BaseActivitymummy activity) {

		CCScene scene = CCScene.node_2();
		StorMummy layer = new StorMummy(activity);
		CCDirector.sharedDirector().winSize();
		scene.addChild(layer);
		return scene;
	}

	/**
	 * The back button's selector string must match the name of the menuBack method for the tap to
	 * reach it.
	 */
	private void drawScene() {

		CCSprite background = CCSprite.sprite("mainmenu_bg.jpg");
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

		// Page 0 is the first weapon, because scrollLayerPages adds weapon pages first.
		CCScrollLayer scrollLayer = scrollLayer();
		addChild(scrollLayer);
		scrollLayer.selectPage(0);

	}

	/**
	 * Pages are added in order: weapons, then armour, then items. Each button's tag is its index
	 * within its own category, not its page position, so the second armour page's buttons carry
	 * tag 1.
	 */
	public Vector<CCLayer> scrollLayerPages() {
		Vector<CCLayer> aryLayers = new Vector<CCLayer>();
		// Pages
		String[] armourNames = new String[] {
				"armour1", "armour2", "armour3" };
		String[] weaponNames = new String[] {
				"weapon1", "weapon2", "weapon3", "weapon4", "weapon5" };
		String[] itemNames = new String[] {
				"imgItemG1", "imgItemG2"};
		
		int i = 0;
		for (i=0; i< ShootMummy.WEAPON_COUNT; i++) {

			CCLayer pageLayer = CCLayer.node_2();

			String name = weaponNames[i] + ".png";
			CCSprite sprCoinImages = CCSprite.sprite(name);
			pageLayer.addChild(sprCoinImages);
			// Page positions are raw unscaled coordinates, unlike the coin label, which is scaled
			// by SCALE_X and SCALE_Y.
			sprCoinImages.setPosition(CGPoint.ccp(800, 728));

			// The last-but-two argument i becomes the button tag that onBuyGun and onUseGun read
			// back with getTag.
			GrowButton btnBuy = GrowButton.buttonWithSprite("BuyButton.png", "BuyButton.png", i, this, "onBuyGun");
			GrowButton btnUse = GrowButton.buttonWithSprite("btnUse.png", "btnUse.png", i, this, "onUseGun");
			btnBuy.setPosition(CGPoint.ccp(900, 470));
			btnUse.setPosition(CGPoint.ccp(900, 300));
			pageLayer.addChild(btnBuy);
			pageLayer.addChild(btnUse);
			m_btnBuyGun[i] = btnBuy;
			m_btnUseGun[i] = btnUse;
			// Sits at the same spot as the use button. refreshWindow shows only one of the two.
			m_sprInUseGun[i] = CCSprite.sprite("btnInUse.png");
			m_sprInUseGun[i].setPosition(CGPoint.ccp(900, 300));
			pageLayer.addChild(m_sprInUseGun[i]);
			m_lblGunPrice[i] = CCLabel.makeLabel(String.format("Price : %d", nGunPrice[i]), "Crass.ttf", 12*ShootMummy.SCALE_X);
			m_lblGunPrice[i].setPosition(CGPoint.ccp(900, 600));
			pageLayer.addChild(m_lblGunPrice[i]);
			
			aryLayers.add(pageLayer);
		}
		for (i=0; i< ShootMummy.ARMOUR_COUNT; i++) {

			CCLayer pageLayer = CCLayer.node_2();

			String name = armourNames[i] + ".png";
			CCSprite sprCoinImages = CCSprite.sprite(name);
			pageLayer.addChild(sprCoinImages);
			sprCoinImages.setPosition(CGPoint.ccp(800, 728));

			GrowButton btnBuyarmour = GrowButton.buttonWithSprite("BuyButton.png", "BuyButton.png", i, this, "onBuyArmour");
			// Both buttons on an armour page call onBuyArmour with the same tag, so either one
			// attempts the purchase. Only the first is stored, so refreshWindow never hides the
			// second.
			GrowButton btnBuyUse = GrowButton.buttonWithSprite("btnUse.png", "btnUse.png", i, this, "onBuyArmour");
			btnBuyarmour.setPosition(CGPoint.ccp(900, 470));
			btnBuyUse.setPosition(CGPoint.ccp(900, 300));
			pageLayer.addChild(btnBuyarmour);
			pageLayer.addChild(btnBuyUse);
			m_btnBuyArmour[i] = btnBuyarmour;
			aryLayers.add(pageLayer);
		}
		// The bound of 2 matches itemNames and nItemPrice. m_btnBuyItem is sized by
		// ESPECIAL_ITEM_COUNT.
		for (i=0; i< 2; i++) {

			CCLayer pageLayer = CCLayer.node_2();

			String name = itemNames[i] + ".png";
			CCSprite sprCoinImages = CCSprite.sprite(name);
			pageLayer.addChild(sprCoinImages);
			sprCoinImages.setPosition(CGPoint.ccp(800, 728));

			GrowButton btnBuyItem = GrowButton.buttonWithSprite("BuyButton.png", "BuyButton.png", i, this, "onBuyItem");
			GrowButton btnBuyUse = GrowButton.buttonWithSprite("btnUse.png", "btnUse.png", i, this, "onBuyItem");
			btnBuyItem.setPosition(CGPoint.ccp(900, 470));
			btnBuyUse.setPosition(CGPoint.ccp(900, 300));
			pageLayer.addChild(btnBuyItem);
			pageLayer.addChild(btnBuyUse);
			m_btnBuyItem[i] = btnBuyItem;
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
	 * With a balance of 4000 and weapon 1 costing 3000, the balance drops to 1000 and the weapon
	 * is marked bought. A balance exactly equal to the price still buys, but skips the USE hint
	 * because that check is strict.
	 */
	public void onBuyGun(Object sender) {
		activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);		
		int nIndex = ((CCMenuItem)sender).getTag();

		
		if (ShootMummy.g_nCoin < nGunPrice[nIndex]) {
			// if don't have enough coins, we must notice him to buy coins	
			showAlert();		
		} else {
			// if have enough coins, we save purcheased items.
			if(ShootMummy.g_nCoin > nGunPrice[nIndex]) {
				showAlert1();
			}
			// The alert is only queued on the UI thread, so the deduction happens without waiting
			// for the player to press OK.
			ShootMummy.g_nCoin -= nGunPrice[nIndex];
			ShootMummy.g_bBoughtGuns[nIndex] = true;
			// Saved before the refresh, so the persisted state matches what the page shows.
			activity.saveSettings();
			refreshWindow();
			m_lblCoin.setString( String.format("Coin : %d", ShootMummy.g_nCoin));
		}
	}

	/**
	 * Doesn't check ownership. refreshWindow shows the use button only for owned, unselected
	 * weapons.
	 */
	public void onUseGun(Object sender) {
		activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);		
		int nIndex = ((CCMenuItem)sender).getTag();
		ShootMummy.g_nSelectedGunIndex = nIndex;
		
		activity.saveSettings();
		refreshWindow();
	}

	/**
	 * Follows the same check, deduct, save and refresh steps as onBuyGun, using the armour prices
	 * and g_bBoughtArmour.
	 */
	public void onBuyArmour(Object sender) {
		activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);		
		int nIndex = ((CCMenuItem)sender).getTag();
		
		
		if (ShootMummy.g_nCoin < nArmourPrice[nIndex]) {
			showAlert();
		} else {
			if(ShootMummy.g_nCoin > nArmourPrice[nIndex]) {
				showAlert1();
			}
			ShootMummy.g_nCoin -= nArmourPrice[nIndex];
			ShootMummy.g_bBoughtArmour[nIndex] = true;
			activity.saveSettings();
			refreshWindow();
			m_lblCoin.setString( String.format("Coin : %d", ShootMummy.g_nCoin));
		}
	}
	
	/**
	 * An Android dialog must be created on the UI thread, so it is posted with runOnUiThread. The
	 * caller returns at once.
	 */
	public void showAlert() {
		
		CCDirector.sharedDirector().getActivity()
				.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								CCDirector.sharedDirector().getActivity());
						// Not cancelable, so only the OK button closes it.
						builder.setMessage("Sorry ! Not Enough Coins")
						.setCancelable(false)
						.setNegativeButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});
		
		
	}
	
	public void showAlert1() {
		
		CCDirector.sharedDirector().getActivity()
				.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								CCDirector.sharedDirector().getActivity());

						builder.setMessage("Press USE Button to avail purchased items ")
						.setCancelable(false)
						.setNegativeButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});
	}

	/**
	 * Follows the same steps as onBuyGun, using nItemPrice and g_bBoughtItem.
	 */
	public void onBuyItem(Object sender) {
		activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);		
		int nIndex = ((CCMenuItem)sender).getTag();
		
		if (ShootMummy.g_nCoin < nItemPrice[nIndex]) {
			// if don't have enough coins, we must notice him to buy coins
			showAlert();
		} else {
			if(ShootMummy.g_nCoin > nItemPrice[nIndex]) {
				showAlert1();
			}
			// if have enough coins, we save purcheased items.
			ShootMummy.g_nCoin -= nItemPrice[nIndex];
			ShootMummy.g_bBoughtItem[nIndex] = true;
			activity.saveSettings();	
			refreshWindow();
			m_lblCoin.setString( String.format("Coin : %d", ShootMummy.g_nCoin));
		}
	}

	/**
	 * Reading the shared static state every tick makes a change to the balance or flags show
	 * within about 1/30 s, even if it is made outside this layer.
	 */
	public void onTime(float dt) {
		m_lblCoin.setString( String.format("Coin : %d", ShootMummy.g_nCoin));
		refreshWindow();
	}

	/**
	 * Weapons have three states. The selected one shows only the in-use sprite; an owned one shows
	 * the use button; an unowned one shows the buy button. For example, with selected index 0 and
	 * only weapons 0 and 1 bought, page 0 shows in-use, page 1 shows use and page 2 shows buy. The
	 * unowned branch leaves the price label's visibility unchanged.
	 */
	void refreshWindow() {
		int i=0;
		
		for(i=0; i < ShootMummy.WEAPON_COUNT; i++) {
			if(ShootMummy.g_nSelectedGunIndex == i) {
				m_btnUseGun[i].setVisible(false);
				m_btnBuyGun[i].setVisible(false);
				m_sprInUseGun[i].setVisible(true);
				m_lblGunPrice[i].setVisible(false);
			} else {
				m_sprInUseGun[i].setVisible(false);
				if(ShootMummy.g_bBoughtGuns[i]) {
					m_btnBuyGun[i].setVisible(false);					
					m_btnUseGun[i].setVisible(true);
					m_lblGunPrice[i].setVisible(false);
				} else {
					m_btnBuyGun[i].setVisible(true);
					m_btnUseGun[i].setVisible(false);
				}
				
			}
		}
					
		// Armour and items only toggle their buy button on the bought flag.
		for(i=0; i<ShootMummy.ARMOUR_COUNT; i++) {
			if(ShootMummy.g_bBoughtArmour[i])
				m_btnBuyArmour[i].setVisible(false);
			else
				m_btnBuyArmour[i].setVisible(true);
		}
		for(i=0; i<ShootMummy.ESPECIAL_ITEM_COUNT; i++) {
			if(ShootMummy.g_bBoughtItem[i])
				m_btnBuyItem[i].setVisible(false);
			else
				m_btnBuyItem[i].setVisible(true);
		}
	}
	
	/**
	 * Swaps in the main-menu scene with a 0.7 s fade.
	 */
	public void menuBack(Object sender) {
		activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);		
		final CCScene scene = MainViewLayerMummy.scene(activity);
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition_2(0.7f, scene));
	}

	@Override
	public void onExit() {
		// Unscheduling first stops onTime from touching children after they are removed and
		// cleaned up.
		unscheduleAllSelectors();
		removeAllChildren(true);
		super.onExit();
	}

}
