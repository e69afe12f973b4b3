/*
 * Runs one side-scrolling play session: a 30-per-second tick in onTime reads the arrow and fire
 * flags from the arrow manager, moves and animates the hero, scrolls the world, and spawns
 * enemies, obstacles, helicopters, items and bosses from distance and tick counters. Spawned
 * objects go into m_drawLayer, which is shifted left as the hero advances, so they are placed in
 * that layer's coordinates. Shared game state lives in static ShootMummy fields (life, coins,
 * game-over and pause flags, bought armour and items). A child tagged PAUSE_LAYER_TAG (pause or
 * game-over overlay) freezes the tick until it is removed.
 */
package com.OBSAVEX.MummyCommando.scene;

import android.app.Activity;

import com.OBSAVEX.MummyCommando.BaseActivitymummy;
import com.OBSAVEX.MummyCommando.BaseLayerMummy;
import com.OBSAVEX.MummyCommando.ShootMummy;
import com.applovin.adview.AppLovinInterstitialAd;
import com.chartboost.sdk.Chartboost;

import java.util.Random;

import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.javolution.MathLib;

public class GameLayerMummy extends BaseLayerMummy{

	/**
	 * Set by createBoss; while true, enemy spawning stops and the hero no longer scrolls the world
	 * or adds distance.
	 */
	boolean m_bBossAppeared;
	boolean m_bPassedBest;
	
	float m_fDistance;
	float m_fEnemy3AppearDistance;
	CCSprite m_sprHpBar;
	float m_fHpBarWidth;
	float m_fHpBarHeight;
	
	float m_fObstacleDistance;
	float m_fHelicopterDistance;
	
	/**
	 * Frames since start, counted only while the tick is not frozen; spawn and fire rates are
	 * taken as multiples of it.
	 */
	int m_nTick;
	int m_nHeroBulletType;
	/**
	 * Most recent instance built by scene(), returned by sharedInstance() and cleared in onExit.
	 */
	static GameLayerMummy layer=null;
	/**
	 * Shared by the pause and game-over overlays, so either one stops onTime and blocks opening
	 * another pause overlay.
	 */
	public int PAUSE_LAYER_TAG = 291;
	
	/**
	 * Per-tick displacement added to the hero's position; a y of 0 means the hero is on the
	 * ground.
	 */
	CGPoint m_ptHeroJumpVel;
	
	CCLabel m_lblDistance;
	CCLabel m_lblBestDistance;
	CCLabel m_lblCoin;
	CCLabel m_lbHp;

	
	HeroMummy m_hero;
	/**
	 * Gravity accumulated since the jump began; it is subtracted from the vertical velocity each
	 * tick, so the fall speeds up.
	 */
	float m_fDeltaY;
	ArrowManagerMummy m_arrManager;
	BackgroundManagerMummy m_bgManager;
	/**
	 * Container for everything that scrolls with the world; its x position becomes more negative
	 * as the hero advances.
	 */
	CCLayer m_drawLayer;
	
	public CCAnimate m_animHelicopter;
	public CCAnimate m_animFlight;
	
	/**
	 * Spawning runs only when this is at least 300 (10 seconds at 30 ticks); it starts at 300 and
	 * removeAllEnemies resets it to 0.
	 */
	int m_nHelpTick;
	/**
	 * Distance since the last boss; over 500 the next spawning tick creates a boss instead of
	 * regular enemies.
	 */
	float m_fBossDistance;
	
	int m_nBossIndex;
	
	public static CCScene scene(BaseActivitymummy activity) {
		CCScene scene = CCScene.node_2();
		layer = new GameLayerMummy(activity);
		scene.addChild(layer, -1);
		
		return scene;
	}
	public static GameLayerMummy sharedInstance() {
		return layer;
	}
	public GameLayerMummy(Activity activity) {
		super(activity);
		
		initVariables();
		initImages();
		initButtons();
		initLabels();
		
		// At 1/30 s per call, tick counts convert to seconds by dividing by 30.
		schedule("onTime", 1.0f/30.0f);
	}
	public void initVariables() {
		// Starting at the threshold lets spawning begin on the first tick.
		m_nHelpTick = 10 * 30;
		m_bBossAppeared = false;
		m_bPassedBest = false;
		
		m_fDistance = 0;
		m_fEnemy3AppearDistance = 0;
		
		m_fObstacleDistance = 0;
		m_fHelicopterDistance = 0;
		
		m_nTick = 0;
		m_nHeroBulletType = ShootMummy.HERO_BULLET_TYPE.H_DEFAULT_BULLET_TAG.ordinal();
		ShootMummy.g_nHeroLife = 100;
		m_ptHeroJumpVel = CGPoint.zero();
		m_fBossDistance = 0;
		m_nBossIndex = 0;
		m_bgManager = new BackgroundManagerMummy();
		addChild(m_bgManager);
		
		m_drawLayer = CCLayer.node_2();
		addChild(m_drawLayer);
		
		m_hero = new HeroMummy(activity);
		addChild(m_hero, 2);
		m_hero.setHeroStatus(ShootMummy.HERO_STATUS.HERO_STAND.ordinal());
		m_hero.setPosition(CGPoint.ccp(50 * ShootMummy.SCALE_X, ShootMummy.HERO_FOOT_Y - 7 * ShootMummy.SCALE_Y));
		m_hero.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
		
		m_arrManager = new ArrowManagerMummy();
		addChild(m_arrManager, 3);
		
		CCAnimation animHelicopter = CCAnimation.animation("helicopter_anim");
		for (int i = 0; i < 7; i++) {
			animHelicopter.addFrame(String.format("helicopter%04d.png", (i+1)));
		}
		m_animHelicopter = CCAnimate.action(0.8f, animHelicopter, false);
		
		CCAnimation animFlight = CCAnimation.animation("flight_anim");
		for (int i = 0; i < 4; i++) {
			animFlight.addFrame(String.format("flight%d.png", (i+1)));
		}
		m_animFlight = CCAnimate.action(0.8f, animFlight, false);
		int nDisplayedCount = 0;
		// Armour buttons and item buttons share nDisplayedCount, so they form one row: each button
		// is 80*SCALE_X right of the previous one, e.g. one armour and one item give x of 50 and
		// 130 times SCALE_X.
		for (int i = 0; i < ShootMummy.ARMOUR_COUNT; i++) {
			if (ShootMummy.g_bBoughtArmour[i]) {
				String strBox = String.format("armourbox%d.png", (i+1));
				String strNormal = String.format("armour%d.png", (i+1));
				CCMenuItemImage btnUseArmour = CCMenuItemImage.item(strBox, strNormal, this, "onUseArmour");
				// The tag carries the slot index that onUseArmour reads back.
				btnUseArmour.setTag(i);
				btnUseArmour.setPosition(ShootMummy.SCALE_X * 50.0f + nDisplayedCount * ShootMummy.SCALE_X * 80, ShootMummy.SCALE_Y * 270.0f);
				nDisplayedCount++;
				CCMenu menuUse = CCMenu.menu(btnUseArmour);
				addChild(menuUse);
				menuUse.setPosition(CGPoint.zero());
			}
		}
		for (int i = 0; i < ShootMummy.ESPECIAL_ITEM_COUNT; i++) {
			if (ShootMummy.g_bBoughtItem[i]) {
				String strBox = String.format("imgItemGbox%d.png", (i+1));
				String strNormal = String.format("imgItemG%d.png", (i+1));				
				CCMenuItemImage btnUseItem = CCMenuItemImage.item(strBox, strNormal, this, "onUseItem");
				btnUseItem.setTag(i);
				btnUseItem.setPosition(ShootMummy.SCALE_X * 50.0f + nDisplayedCount * ShootMummy.SCALE_X * 80, ShootMummy.SCALE_Y * 270.0f);
				nDisplayedCount++;
				CCMenu menuUse = CCMenu.menu(btnUseItem);
				addChild(menuUse);
				menuUse.setPosition(CGPoint.zero());
			}
		}
	}
	/**
	 * Only one armour may be active: if any shield slot is set the tap is ignored. Otherwise the
	 * armour is consumed and saved, and onResetShield is scheduled after 30 + 15*index seconds,
	 * e.g. 30 s for slot 0 and 60 s for slot 2.
	 */
	public void onUseArmour(Object sender) {
		for (int i = 0; i < ShootMummy.ARMOUR_COUNT; i++) {
			if (m_hero.m_bEspecialShield[i]) {
				return;
			}
		}
		activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);
		CCMenuItemImage item = (CCMenuItemImage)sender;
		int nIndex = item.getTag();
		ShootMummy.g_bBoughtArmour[nIndex] = false;
		item.setVisible(false);
		m_hero.m_bEspecialShield[nIndex] = true;
		m_hero.activeEspecialShield();
		activity.saveSettings();
		schedule("onResetShield", 30 + nIndex * 15);
	}
	/**
	 * Unscheduling first makes this a one-shot timer; every active shield slot is then cleared.
	 */
	public void onResetShield(float dt) {
		unschedule("onResetShield");
		for (int i = 0; i < ShootMummy.ARMOUR_COUNT; i++) {
			if (m_hero.m_bEspecialShield[i]) {
				m_hero.m_bEspecialShield[i] = false;
				m_hero.resetEspecialShield();
			}
		}
	}
	/**
	 * Consumes the item and saves at once. Item 0 clears the screen through helicopters; item 1
	 * turns on shield slot 0 without scheduling onResetShield here.
	 */
	public void onUseItem(Object sender) {
		activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);
		CCMenuItem item = (CCMenuItem)sender;
		int nIndex = item.getTag();
		ShootMummy.g_bBoughtItem[nIndex] = false;
		item.setVisible(false);
		activity.saveSettings();
		
		if (nIndex == 0) {
			removeAllEnemies();
		}
		else if (nIndex == 1) {
			m_hero.m_bEspecialShield[0] = true;
			m_hero.activeEspecialShield();
		}
	}
	/**
	 * Resetting m_nHelpTick stops all spawning in onTime for the next 300 ticks while four type-1
	 * helicopters are added.
	 */
	void removeAllEnemies() {
		m_nHelpTick = 0;
		for (int i = 0; i < 4; i++) {
			HelicopterMummy heli = new HelicopterMummy();
			m_drawLayer.addChild(heli);
			heli.initType(activity, 1);
		}
	}
	public void initImages() {
		CCSprite sprBg = CCSprite.sprite("game_bg.jpg");
		sprBg.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH / 2, ShootMummy.DEFAULT_HEIGHT / 2));
		addChild(sprBg, -2);
		
		CCSprite sprLife = CCSprite.sprite("item4.png");
		sprLife.setPosition(CGPoint.ccp(30 * ShootMummy.SCALE_X, ShootMummy.DEFAULT_HEIGHT - 40 * ShootMummy.SCALE_Y));
		addChild(sprLife, -2);
		
		// Font sizes use SCALE_X so text scales with screen width like the sprites.
		m_lbHp = CCLabel.makeLabel(String.format("Life : %d", ShootMummy.g_nHeroLife), "Crass.ttf", 8 * ShootMummy.SCALE_X);
		m_lbHp.setPosition(CGPoint.ccp(70 * ShootMummy.SCALE_X, ShootMummy.DEFAULT_HEIGHT - 40 * ShootMummy.SCALE_Y));
		addChild(m_lbHp);
	}
	
	public void initButtons() {
		CCMenuItem mi_pause = CCMenuItemImage.item("btnPause.png", "btnPause.png", this, "onPause");
		CCMenu btnPause = CCMenu.menu(mi_pause);
		btnPause.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH - 50 * ShootMummy.SCALE_X, ShootMummy.DEFAULT_HEIGHT - 40 * ShootMummy.SCALE_Y));
		addChild(btnPause);
	}
	public void initLabels() {
		m_lblDistance = CCLabel.makeLabel("aa", "Crass.ttf", 8 * ShootMummy.SCALE_X);
		addChild(m_lblDistance);
		m_lblDistance.setPosition(CGPoint.ccp(130 * ShootMummy.SCALE_X, ShootMummy.DEFAULT_HEIGHT - 40 * ShootMummy.SCALE_Y));
		m_lblBestDistance = CCLabel.makeLabel(String.format("Best : %d", ShootMummy.g_nBestDistance), "Crass.ttf", 8 * ShootMummy.SCALE_X);
		addChild(m_lblBestDistance);
		m_lblBestDistance.setPosition(CGPoint.ccp(230 * ShootMummy.SCALE_X, ShootMummy.DEFAULT_HEIGHT - 40 * ShootMummy.SCALE_Y));
		m_lblCoin = CCLabel.makeLabel(String.format("Coin : %d", ShootMummy.g_nCoin), "Crass.ttf", 8 * ShootMummy.SCALE_X);
		addChild(m_lblCoin);
		m_lblCoin.setPosition(CGPoint.ccp(330 * ShootMummy.SCALE_X, ShootMummy.DEFAULT_HEIGHT - 40 * ShootMummy.SCALE_Y));
	}
	/**
	 * The overlay is scaled by the inverse of SCALE_WIDTH/SCALE_HEIGHT and anchored at the origin
	 * to cancel this layer's scaling; adding it with PAUSE_LAYER_TAG is what stops onTime.
	 */
	public void onPause(Object sender) {
		CCNode node = getChildByTag(PAUSE_LAYER_TAG);
		if (node == null) {
			activity.playSystemEffect(ShootMummy.EFFECT_ID.E_CLICK);
			activity.m_pSoundEngine.mute();
			CCScene scene = PauseLayerMummy.scene(activity);
			scene.setScaleX(1.0f / ShootMummy.SCALE_WIDTH);
			scene.setScaleY(1.0f / ShootMummy.SCALE_HEIGHT);
			scene.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			scene.setPosition(0, 0);
			addChild(scene, 10, PAUSE_LAYER_TAG);
		}
	}
	/**
	 * Order per tick: direction and status, movement and scrolling, firing, spawning, collision
	 * check, then life and game-over handling.
	 */
	public void onTime(float dt) {
		CCNode node = getChildByTag(PAUSE_LAYER_TAG);
		if (node != null)
			return;
		if (ShootMummy.g_bGameOver || ShootMummy.g_bGamePaused)
			return;
		
		m_nTick++;
		m_nHelpTick++;
		
		m_lblCoin.setString(String.format("Coin : %d", ShootMummy.g_nCoin));
		m_lblDistance.setString(String.format("Distance : %d", (int)m_fDistance));
		checkHeroDirection();
		moveHero();
		createHeroBullet();

		// A boss spawn replaces the enemy, obstacle and helicopter spawns for that tick, but items
		// are still created.
		if (m_nHelpTick >= 10 * 30) {				
			if (m_fBossDistance > 500.0f){
				createBoss();
			}
			else {
				createEnemy();
				createObstacle();
				createHelicopter();
			}
			
			createItem();
		}

		m_hero.checkEnemy_BulletAndMe();
				

		m_lbHp.setString(String.format("Life : %d", ShootMummy.g_nHeroLife));
		// Running out of life only sets the flag; the same tick then opens the game-over overlay
		// below.
		if (ShootMummy.g_nHeroLife <= 0) {
			activity.saveSettings();
			ShootMummy.g_bGameOver = true;
			activity.playSystemEffect(ShootMummy.EFFECT_ID.E_HERO_DIE);
		}
		// Once the overlay is added under PAUSE_LAYER_TAG, onTime returns early, so this block
		// runs once per game over.
		if (ShootMummy.g_bGameOver) {
			ShootMummy.g_GameOverCount++;
			// Interstitial ads are shown on every tenth game over, after which the counter
			// restarts.
			if (ShootMummy.g_GameOverCount == 10){
				AppLovinInterstitialAd.show(CCDirector.sharedDirector().getActivity());
				 Chartboost.sharedChartboost().showInterstitial();
				ShootMummy.g_GameOverCount = 0;
			}
			activity.m_pSoundEngine.mute();
			CCScene scene = GameOverLayerMummy.scene(activity);
			scene.setScaleX(1.0f / ShootMummy.SCALE_WIDTH);
			scene.setScaleY(1.0f / ShootMummy.SCALE_HEIGHT);
			scene.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			scene.setPosition(0, 0);
			addChild(scene, 10, PAUSE_LAYER_TAG);
		}
	}
	
	/**
	 * Fires after 40 plus 0 to 9 distance units. The x converts the screen's right edge into
	 * m_drawLayer coordinates by subtracting the layer's offset, then adds 40*SCALE_X so the
	 * obstacle appears just off screen.
	 */
	void createObstacle() {
		if (m_fObstacleDistance > 40+MathLib.random(0, 9)) {
			m_fObstacleDistance = 0;
			ObstacleMummy obs = new ObstacleMummy();
			int nType = MathLib.random(0, 2);
			obs.initWithType(activity, nType);
			m_drawLayer.addChild(obs);
			obs.setAnchorPoint(0.5f, 0.0f);
			obs.setPosition(ShootMummy.DEFAULT_WIDTH - m_drawLayer.getPosition().x + ShootMummy.SCALE_X * 40, ShootMummy.HERO_FOOT_Y);
			// Type 0 is placed 10*SCALE_Y below the foot line.
			if (nType == 0) {
				obs.setPosition(CGPoint.ccpAdd(obs.getPosition(), CGPoint.ccp(0, -ShootMummy.SCALE_Y * 10)));
			}
		}
	}
	
	/**
	 * Fires after 100 plus 1 to 10 distance units, spawning a type-0 helicopter.
	 */
	void createHelicopter() {
		if (m_fHelicopterDistance > 100 + MathLib.random(1, 10)) {
			m_fHelicopterDistance = 0;
			HelicopterMummy heli = new HelicopterMummy();
			m_drawLayer.addChild(heli);
			heli.initType(activity, 0);
		}
	}
	/**
	 * Callback that removes a finished effect node from the scrolling layer.
	 */
	public void onRemoveEffect(Object sender) {
		m_drawLayer.removeChild((CCNode)sender, true);
	}
	/**
	 * Facing is set by the sign of scaleX, keeping its magnitude. A jump status persists until
	 * something else changes it, because direction keys cannot override HERO_JUMP; diagonals down
	 * use RUN3 and up use RUN1 on either side.
	 */
	public void checkHeroDirection() {
		if (m_arrManager.m_bLeft) {
			m_hero.setScaleX(-Math.abs(m_hero.getScaleX()));
		}
		else if (m_arrManager.m_bRight) {
			m_hero.setScaleX(Math.abs(m_hero.getScaleX()));
		}
		
		if (m_arrManager.m_bJump) {
			m_hero.setHeroStatus(ShootMummy.HERO_STATUS.HERO_JUMP.ordinal());
		}else if (m_hero.getHeroStatus() != ShootMummy.HERO_STATUS.HERO_JUMP.ordinal()) {
			if (m_arrManager.m_bDown && m_arrManager.m_bRight)
				m_hero.setHeroStatus(ShootMummy.HERO_STATUS.HERO_RUN3.ordinal());//down right

			else if (m_arrManager.m_bUp && m_arrManager.m_bRight)
				m_hero.setHeroStatus(ShootMummy.HERO_STATUS.HERO_RUN1.ordinal());//up right

			else if (m_arrManager.m_bDown && m_arrManager.m_bLeft)
				m_hero.setHeroStatus(ShootMummy.HERO_STATUS.HERO_RUN3.ordinal());//down left

			else if (m_arrManager.m_bUp && m_arrManager.m_bLeft)
				m_hero.setHeroStatus(ShootMummy.HERO_STATUS.HERO_RUN1.ordinal());//up left

			else if (m_arrManager.m_bDown)
				m_hero.setHeroStatus(ShootMummy.HERO_STATUS.HERO_LIE.ordinal());	//lie

			else if (m_arrManager.m_bLeft)
				m_hero.setHeroStatus(ShootMummy.HERO_STATUS.HERO_RUN2.ordinal());	//run
			else if (m_arrManager.m_bRight)
				m_hero.setHeroStatus(ShootMummy.HERO_STATUS.HERO_RUN2.ordinal());	//run	

			else if (m_arrManager.m_bUp)
				m_hero.setHeroStatus(ShootMummy.HERO_STATUS.HERO_UP.ordinal());	//up

			else
				m_hero.setHeroStatus(ShootMummy.HERO_STATUS.HERO_STAND.ordinal());
		}	
	}
	
	/**
	 * Horizontal speed and jump start are read from the arrows only while on the ground and not
	 * thrown, so direction cannot change mid-air.
	 */
	public void moveHero() {
		if (m_hero.m_bStop)
			return;
		if (m_ptHeroJumpVel.y == 0 && !m_hero.m_bThrowing) {
			if (m_arrManager.m_bLeft) {
				m_ptHeroJumpVel = CGPoint.ccp(-ShootMummy.HERO_SPEED, 0);
			}else if (m_arrManager.m_bRight) {
				m_ptHeroJumpVel = CGPoint.ccp(ShootMummy.HERO_SPEED, 0);
			}else
				m_ptHeroJumpVel = CGPoint.ccp(0, m_ptHeroJumpVel.y);
			
			if (m_arrManager.m_bJump) {
				// With SCALE_Y of 1 the jump starts at 18; gravity then grows 0.25 per tick,
				// giving vertical speeds 17.75, 17.25, 16.5 and so on.
				m_ptHeroJumpVel = CGPoint.ccp(m_ptHeroJumpVel.x, 18 * ShootMummy.SCALE_Y);
				m_fDeltaY = 0;
			}
		}
		
		// A thrown hero moving sideways spins 30 degrees per tick.
		if (m_hero.m_bThrowing && m_ptHeroJumpVel.x != 0) {
			m_hero.setRotation(m_hero.getRotation() + 30);
		}
		
		if (m_ptHeroJumpVel.y != 0) {
			m_fDeltaY += 0.25f * ShootMummy.SCALE_Y;
			m_ptHeroJumpVel = CGPoint.ccpSub(m_ptHeroJumpVel, CGPoint.ccp(0, m_fDeltaY));
						
			// The landing test uses the position before this tick's move; on landing the hero
			// snaps to the foot line and vertical speed is cleared.
			if (m_hero.getPosition().y < ShootMummy.HERO_FOOT_Y - ShootMummy.SCALE_Y * 7) {
				m_ptHeroJumpVel = CGPoint.ccp(m_ptHeroJumpVel.x, 0);
				m_hero.setPosition(CGPoint.ccp(m_hero.getPosition().x, ShootMummy.HERO_FOOT_Y - ShootMummy.SCALE_Y * 7));
				
				//When landing while thrown, lie on the ground and recover after a second
				if (m_hero.m_bThrowing) {
					m_ptHeroJumpVel = CGPoint.ccp(0, m_ptHeroJumpVel.y);
					m_hero.setRotation(90);
					schedule("restoreHero", 1.0f);
				}
			}
		}
			
		m_hero.setPosition(CGPoint.ccpAdd(m_hero.getPosition(), m_ptHeroJumpVel));

		//move scene
		float fDistanceStep = ShootMummy.HERO_SPEED / 40.0f;
		
		// Scrolling and distance counting are skipped while thrown.
		if (!m_hero.m_bThrowing) {
			if (m_arrManager.m_bRight) {
				if (!m_bBossAppeared) {
					// The hero is held at mid-screen; beyond that the background moves at half and
					// the draw layer at 0.8 of HERO_SPEED, giving parallax.
					if (m_hero.getPosition().x > ShootMummy.DEFAULT_WIDTH / 2) {
						m_hero.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH / 2, m_hero.getPosition().y));
						
						m_bgManager.moveBackground(ShootMummy.HERO_SPEED * 0.5f);
						m_drawLayer.setPosition(CGPoint.ccpSub(m_drawLayer.getPosition(), CGPoint.ccp(ShootMummy.HERO_SPEED * 0.8f, 0)));
					}
					
					// Distance advances HERO_SPEED/40 per tick whenever moving right, even before
					// the hero reaches mid-screen.
					m_fDistance += fDistanceStep;
					m_fEnemy3AppearDistance+= fDistanceStep;
					m_fBossDistance += fDistanceStep;
					m_fObstacleDistance += fDistanceStep;
					m_fHelicopterDistance += fDistanceStep;
				}else {
					// During a boss fight the hero is kept 20*SCALE_X from the right edge, and no
					// distance is added, so no further spawns are triggered by distance.
					if (m_hero.getPosition().x > ShootMummy.DEFAULT_WIDTH - ShootMummy.SCALE_X * 20)
						m_hero.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH - ShootMummy.SCALE_X * 20, m_hero.getPosition().y));
				}
			}else if (m_arrManager.m_bLeft && !m_bBossAppeared) {
				// At the left margin the hero is clamped and distance is not reduced; otherwise
				// moving left reduces every distance counter.
				if (m_hero.getPosition().x < ShootMummy.SCALE_X * 20) {
					m_hero.setPosition(CGPoint.ccp(ShootMummy.SCALE_X * 20, m_hero.getPosition().y));
				}else {
					m_fDistance -= fDistanceStep;
					m_fEnemy3AppearDistance-= fDistanceStep;
					m_fBossDistance -= fDistanceStep;
					m_fObstacleDistance -= fDistanceStep;
					m_fHelicopterDistance -= fDistanceStep;
				}
			}
		}
		
		// Plays once per run, and only if a best distance was already recorded above zero.
		if (ShootMummy.g_nBestDistance < m_fDistance && !m_bPassedBest && ShootMummy.g_nBestDistance > 0) {
			m_bPassedBest = true;
			CCParticleSystem system = CCQuadParticleSystem.particleWithFile("bestscore.plist");
			sharedInstance().m_drawLayer.addChild(system, 2);
			system.setScaleX(system.getScaleX() * 0.3f);
			system.setScaleY(system.getScaleY() * 0.3f);
			system.setPosition(CGPoint.ccp(510 * ShootMummy.SCALE_X, ShootMummy.DEFAULT_HEIGHT - 40 * ShootMummy.SCALE_Y));
		}
	}

	/**
	 * One-shot timer scheduled on a thrown landing; it clears the throw, rotation and gravity and
	 * stands the hero up.
	 */
	public void restoreHero(float dt) {
		unschedule("restoreHero");
		m_hero.m_bThrowing = false;
		m_hero.setHeroStatus(ShootMummy.HERO_STATUS.HERO_STAND.ordinal());
		m_hero.setRotation(0);
		m_fDeltaY = 0;
		m_hero.setAnchorPoint(0.5f, 0);
	}
	
	/**
	 * Fire interval in ticks depends on the gun: 8 by default, 30 for guns 1 and 3, 12 for gun 2,
	 * 20 for gun 4; e.g. 8 ticks at 30 per second is 3.75 shots per second.
	 */
	public void createHeroBullet() {
		if (m_arrManager.m_bFire) {
			//bullet tick
			int nBulletStep = 8;
			if (ShootMummy.g_nSelectedGunIndex == 1)
				nBulletStep = 30;
			else if (ShootMummy.g_nSelectedGunIndex == 2)
				nBulletStep = 12;
			else if (ShootMummy.g_nSelectedGunIndex == 3)
				nBulletStep = 30;
			else if (ShootMummy.g_nSelectedGunIndex == 4)
				nBulletStep = 20; 
						
			if (m_nTick % nBulletStep == 0) {
				m_hero.createBullet();
			}
		}
	}
	
	/**
	 * The boss index is capped at 4, so after the fifth boss index 4 repeats.
	 */
	public void createBoss() {
		m_bBossAppeared = true;
		m_fBossDistance = 0;
		
		BossMummy boss = new BossMummy(activity);
		boss.initWithBossIndex(m_nBossIndex);
		addChild(boss, 2);
		m_nBossIndex++;
		if (m_nBossIndex > 4)
			m_nBossIndex = 4;		
	}
	
	/**
	 * An item is created every 400 ticks, about every 13 seconds.
	 */
	public void createItem() {
		if (m_nTick % 400 == 0) {
			ItemMummy item = new ItemMummy();
			m_drawLayer.addChild(item, 1);
			item.initItem();
		}
	}
	
	public void createEnemy() {
		if (!m_bBossAppeared) {
			int zIndex = 0;
			int nTag;
			CGPoint ptEnemyPos = CGPoint.zero();
			
			// Every 150 distance units a building is placed at the right edge of the view with
			// three ENEMY3 enemies on its roof, starting 50*SCALE_X from its left and spaced
			// 60*SCALE_X.
			if ((int)m_fEnemy3AppearDistance > 150) {
				CCSprite sprBuilding = CCSprite.sprite("building.png");
				m_drawLayer.addChild(sprBuilding, zIndex);
				sprBuilding.setAnchorPoint(CGPoint.ccp(0, 0));
				sprBuilding.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH - m_drawLayer.getPosition().x, ShootMummy.HERO_FOOT_Y));
				
				// Enemy tags are the ENEMY_TAG ordinal plus 50.
				nTag = ShootMummy.ENEMY_TAG.ENEMY3_TAG.ordinal() + 50;
				m_fEnemy3AppearDistance = 0;
				for (int i = 0; i < 3; i++) {
					//enemy position
					ptEnemyPos = CGPoint.ccp(sprBuilding.getPosition().x + 50 * ShootMummy.SCALE_X + i * 60 * ShootMummy.SCALE_X, sprBuilding.getPosition().y +
							sprBuilding.getContentSize().height * sprBuilding.getScaleY());
					EnemyMummy enemy = new EnemyMummy(activity);
					m_drawLayer.addChild(enemy, zIndex);
					enemy.setTag(nTag);
					enemy.enableEnemy(ptEnemyPos);
				}						
			}
			
			// Every 35 ticks a random enemy type is added: e.g. if nextInt gives 57 and
			// ENEMY_COUNT's ordinal minus 1 is 3, the tag is 57 % 3 + 50 = 50. Its start point is
			// the last roof position if a building spawned this tick, otherwise zero.
			if (m_nTick % 35 == 0) {
				zIndex = 1;
				nTag = (new Random()).nextInt(100) % (ShootMummy.ENEMY_TAG.ENEMY_COUNT.ordinal() - 1) + 50;
				EnemyMummy enemy = new EnemyMummy(activity);
				m_drawLayer.addChild(enemy, zIndex);
				enemy.setTag(nTag);
				enemy.enableEnemy(ptEnemyPos);
			}		
		}
		
	}
	
	/**
	 * Callback that removes a finished explosion node from its parent.
	 */
	public void onEndExplosion(Object sender) {
		((CCNode)sender).removeFromParentAndCleanup(true);
	}
	
	@Override
	public void onExit() {
		unscheduleAllSelectors();
		m_drawLayer.removeAllChildren(true);
		removeAllChildren(true);
		layer = null;
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
}
