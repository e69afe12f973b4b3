/*
 * Implements a boss enemy sprite. After initWithBossIndex, it loops a four-frame animation and
 * keeps gliding between random points right of the screen centre. A timer firing about 30 times a
 * second shoots aimed bullets at the hero, tests hero bullets against the boss's bounds and
 * shrinks a health-bar child. Damage depends on the selected gun. When life reaches zero the boss
 * is tagged deleted, and in that same tick it spawns explosion sprites on the shared game layer's
 * draw layer, unschedules its timer and removes itself. The shared boss-appeared flag is cleared
 * both there and in onExit.
 */
package com.OBSAVEX.MummyCommando.scene;

import com.OBSAVEX.MummyCommando.ShootMummy;
import com.OBSAVEX.MummyCommando.TitleActivityMummy;

import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public  class BossMummy  extends CCSprite
{	
	/**
	 * Current life, lowered by hero bullet hits and compared against zero to detect death.
	 */
	int m_nLife;
	/**
	 * Starting life, kept as the denominator for the health-bar ratio.
	 */
	int m_nInitLife;

	/**
	 * Counts only unpaused ticks, so bullet timing stops while the game is paused or over.
	 */
	int m_nTick;
	

	CCSprite m_sprHpBar;
	/**
	 * First holds the bar's target on-screen width, then is overwritten with the bar's unscaled
	 * texture width, which is the value later used for the full-life texture rect.
	 */
	float m_fHpBarWidth;
	float m_fHpBarHeight;
	
	TitleActivityMummy activity = null;

	float PI = 3.1415926f;
	Random rnd;
	
	public BossMummy(TitleActivityMummy act) {
		activity = act;
		rnd = new Random();
	}
	
	public void initWithBossIndex(int nIndex) {
		setTag(1000);
		// Life grows with the boss index: index 0 gives 50, index 2 gives 150.
		m_nInitLife = (nIndex + 1) * 50;
		m_nLife = m_nInitLife;
		
		
		CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("boss%d_1.png", nIndex + 1));
		CCTexture2D texture = sf.getTexture();
		setTexture(texture);
		setTextureRect(sf.getRect());
		
		CCAnimate ani;
				
		// Starts at the right edge, vertically centred, so the first move slides it into view.
		setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH, ShootMummy.DEFAULT_HEIGHT / 2));
				
		CCAnimation animation =  CCAnimation.animation("bossAnimation");
		
		for (int i = 0; i < 4; i ++) {
			sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("boss%d_%d.png", nIndex + 1, i + 1));
			animation.addFrame(sf);
		}
		
		ani = CCAnimate.action(0.2f, animation, false);
		runAction(CCRepeatForever.action(ani));
		

		// Each rnd.nextInt(10) % 5 gives 0 to 4. For example, draws of 7 and 3 give x =
		// DEFAULT_WIDTH/2 + 80*SCALE_X and y = 60*SCALE_Y + 150*SCALE_Y.
		CCMoveTo act1 = CCMoveTo.action(0.5f, CGPoint.ccp(ShootMummy.DEFAULT_WIDTH / 2 + 40 * ShootMummy.SCALE_X * (rnd.nextInt(10) % 5), ShootMummy.SCALE_Y * 60 + rnd.nextInt(10) % 5 * 50 * ShootMummy.SCALE_Y));
		// The sequence ends by calling onEndMove, which queues the next move, so movement loops
		// alongside the repeating animation.
		runAction( CCSequence.actions( act1, CCCallFuncN.action_2(this, "onEndMove")) );
						
		//
		// schedule timer
		//
		schedule("onTime", 0.033333335f);	

		// Measured before the bar is attached, so this is the boss's own scaled width.
		m_fHpBarWidth = getContentSize().width * getScaleX();
		m_fHpBarHeight = 5 * ShootMummy.SCALE_Y;

	
		m_sprHpBar = CCSprite.sprite("health.png");
		// Scales the bar so its full length spans the boss's width and its height becomes
		// m_fHpBarHeight.
		m_sprHpBar.setScaleX(m_fHpBarWidth / (m_sprHpBar.getScaleX() * m_sprHpBar.getContentSize().width));
		m_sprHpBar.setScaleY(m_fHpBarHeight / (m_sprHpBar.getScaleY() * m_sprHpBar.getContentSize().height));
		// A left-middle anchor keeps the left end fixed, so shrinking the texture rect shortens
		// the bar from the right.
		m_sprHpBar.setAnchorPoint(CGPoint.ccp(0.0f, 0.5f));
		m_sprHpBar.setPosition(0, -5 * ShootMummy.SCALE_Y);		
		addChild(m_sprHpBar);

		// setTextureRect works in unscaled texture units while the scale set above still applies.
		// Storing the raw size therefore makes a full-life rect fill the scaled bar exactly.
		m_fHpBarWidth = m_sprHpBar.getContentSize().width;
		m_fHpBarHeight = m_sprHpBar.getContentSize().height;
			
    }
	
	/**
	 * Called by CCCallFuncN at the end of each move; picks a new random target and chains itself
	 * again.
	 */
	public void onEndMove(Object sender) {
		CCMoveTo act1 = CCMoveTo.action(0.5f, CGPoint.ccp(ShootMummy.DEFAULT_WIDTH / 2 + 40 * ShootMummy.SCALE_X * (rnd.nextInt(10) % 5), ShootMummy.SCALE_Y * 60 + rnd.nextInt(10) % 5 * 50 * ShootMummy.SCALE_Y));
		runAction( CCSequence.actions( act1, CCCallFuncN.action_2(this, "onEndMove")) );
	}
	
	//
// timer callback
//
	public void onTime(float f)
	{
		if (ShootMummy.g_bGamePaused || ShootMummy.g_bGameOver)
			return;
		
		
		// The tick advances only in unpaused play.
		m_nTick ++;
		
		
		// Order matters: fire, apply hits, redraw the bar, then handle a death that
		// checkHeroBulletAndMe may have tagged in this same tick.
		createBullet();
		
		checkHeroBulletAndMe();
		
		// Example: initial life 100, life 40 and a stored width w give a visible width of 0.4w.
		m_sprHpBar.setTextureRect(CGRect.make(0, 0, m_nLife * m_fHpBarWidth / m_nInitLife, m_fHpBarHeight));		

		if (getTag() == ShootMummy.TAG.DELETED_TAG.ordinal() + 95) // deleted by bullet
		{
					
			CCSpriteFrame sf;
	
			CCSprite spr = CCSprite.sprite("effect31-ipad3", true);
			GameLayerMummy.sharedInstance().m_drawLayer.addChild(spr);
			// Boss position minus the draw layer offset gives the position in draw-layer
			// coordinates. Each explosion sprite ends by calling onEndExplosion on the game layer.
			spr.setPosition(CGPoint.ccpSub(getPosition(), GameLayerMummy.sharedInstance().m_drawLayer.getPosition()));
					
		
			CCAnimation animation =  CCAnimation.animation("enemyDieAnimation");
			int i;
			
			for (i = 0; i < 6; i ++) {
				sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("effect3%d-ipad3", i + 1));
				animation.addFrame(sf);
			}
			
			CCAnimate ani = CCAnimate.action(0.2f, animation, false);
			spr.runAction(CCSequence.actions(ani, CCCallFuncN.action_2(GameLayerMummy.sharedInstance(), "onEndExplosion") ));

			CCSprite sprComn = CCSprite.sprite("commonexplosion0001.png", true);
			GameLayerMummy.sharedInstance().m_drawLayer.addChild(sprComn);
			sprComn.setPosition(CGPoint.ccpSub(getPosition(), GameLayerMummy.sharedInstance().m_drawLayer.getPosition()));
					
			CCAnimation animationcommon =  CCAnimation.animation("enemyDieAnimation");
			for (i = 0; i < 19; i ++) {
			sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("commonexplosion%04d.png", i + 1));
			animationcommon.addFrame(sf);
			}
			
			CCAnimate anicomn = CCAnimate.action(0.2f, animationcommon, false);
			sprComn.runAction(CCSequence.actions(anicomn, CCCallFuncN.action_2(GameLayerMummy.sharedInstance(), "onEndExplosion") ));
			
			// Each explosion layer uses its own scale to build up a larger blast.
			sprComn.setScaleX(3);
			sprComn.setScaleY(3);
			
			CCSprite sprheliblast = CCSprite.sprite("helicopterblast0001.png", true);
			GameLayerMummy.sharedInstance().m_drawLayer.addChild(sprheliblast);
			sprheliblast.setPosition(CGPoint.ccpSub(getPosition(), GameLayerMummy.sharedInstance().m_drawLayer.getPosition()));
					
			CCAnimation animationheliblast =  CCAnimation.animation("enemyDieAnimation");
			for (i = 0; i < 19; i ++) {
				CCSpriteFrame sfgh = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("helicopterblast%04d.png", i + 1));
				animationheliblast.addFrame(sfgh);
			}
			
			CCAnimate aniheliblast = CCAnimate.action(0.2f, animationheliblast, false);
			sprheliblast.runAction(CCSequence.actions(aniheliblast, CCCallFuncN.action_2(GameLayerMummy.sharedInstance(), "onEndExplosion") ));
			
			sprheliblast.setScaleX(4);
			sprheliblast.setScaleY(4);

			CCSprite sprHeli3 = CCSprite.sprite("helicoptercrashblast_0001.png", true);
			GameLayerMummy.sharedInstance().m_drawLayer.addChild(sprHeli3);
			sprHeli3.setPosition(CGPoint.ccpSub(getPosition(), GameLayerMummy.sharedInstance().m_drawLayer.getPosition()));
					
			CCAnimation animationHeli3 =  CCAnimation.animation("enemyDieAnimation");
			for (i = 0; i < 14; i ++) {
				CCSpriteFrame sfh = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("helicoptercrashblast_%04d.png", i + 1));
				animationHeli3.addFrame(sfh);
			}
			
			CCAnimate aniHeli3 = CCAnimate.action(0.2f, animationHeli3, false);
			sprHeli3.runAction(CCSequence.actions(aniHeli3, CCCallFuncN.action_2(GameLayerMummy.sharedInstance(), "onEndExplosion") ));
			
			sprHeli3.setScaleX(1);
			sprHeli3.setScaleY(1);
			
			CCSprite spra = CCSprite.sprite("helicoptercrash_0001.png", true);
			GameLayerMummy.sharedInstance().m_drawLayer.addChild(spra);
			spra.setPosition(CGPoint.ccpSub(getPosition(), GameLayerMummy.sharedInstance().m_drawLayer.getPosition()));
					
			CCAnimation animationa =  CCAnimation.animation("enemyDieAnimation");
			for (i = 0; i < 24; i ++) {
				CCSpriteFrame sfa = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("helicoptercrash_%04d.png", i + 1));
				animationa.addFrame(sfa);
			}
			
			ani = CCAnimate.action(0.2f, animationa, false);
			spra.runAction(CCSequence.actions(ani, CCCallFuncN.action_2(GameLayerMummy.sharedInstance(), "onEndExplosion") ));
			
			spra.setScaleX(5);

			// Unscheduled before removal so no further ticks run on the detached sprite.
			unschedule("onTime");

			// must cleanup
			removeFromParentAndCleanup(true);

			GameLayerMummy.sharedInstance().m_bBossAppeared = false;
		}
	}

	public void createBullet()
	{
		// Fires every 15 ticks, about every half second at 1/30 s per tick; the first shot comes
		// at tick 15.
		if (m_nTick % 15 == 0) {
			// Create a bullet
			activity.playSystemEffect(ShootMummy.EFFECT_ID.E_BOSS_SHOOT);			
			BulletMummy bul = new BulletMummy("enemy_bullet.png");
			GameLayerMummy.sharedInstance().m_drawLayer.addChild(bul);
			// The x value is converted into draw-layer space and offset 13*SCALE_X left; the y
			// value is offset 48*SCALE_Y up.
			final float fBulletX = position_.x - GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x - 13 * ShootMummy.SCALE_X;	// aligned with gun

			bul.setPosition(CGPoint.ccp(fBulletX, getPosition().y + 48 * ShootMummy.SCALE_Y));	// aligned with gun

			CGPoint ptHero = GameLayerMummy.sharedInstance().m_hero.getPosition();
			// Aims 30*SCALE_Y above the hero's position.
			ptHero = CGPoint.ccp(ptHero.x, ptHero.y + 30 * ShootMummy.SCALE_Y);
			CGPoint ptBulletStart = CGPoint.ccp(getPosition().x - 13 * ShootMummy.SCALE_X, getPosition().y + 48 * ShootMummy.SCALE_Y);
			// atan2 takes (dx, dy), so the angle is measured from the vertical before the +90.
			// Example: the hero directly left at the same height gives atan2(positive, 0) = 90
			// degrees, so the rotation is 180.
			final float fAngle = (float)Math.atan2(ptBulletStart.x - ptHero.x, ptBulletStart.y - ptHero.y) * 180 / PI + 90;
			bul.setRotation(fAngle);

			// All tags here carry the same +95 offset. This tag is what distinguishes enemy
			// bullets from hero bullets.
			bul.setTag(ShootMummy.TAG.ENEMY_BULLET_TAG.ordinal() + 95);

			bul.startBullet();
		}

	}
	//
// check collision between hero's bullet and enemy.
//
	public void checkHeroBulletAndMe()
	{
		// Once tagged deleted, the boss takes no further hits.
		if (getTag() == ShootMummy.TAG.DELETED_TAG.ordinal() + 95) // already deleted
			return;

		for (CCNode someBullet : GameLayerMummy.sharedInstance().m_drawLayer.getChildren()) {	
			// An exact class match, so subclasses of BulletMummy are not tested.
			if (someBullet.getClass() == BulletMummy.class) {
				// Check if it's hero bullet.

				if (someBullet.getTag() == ShootMummy.TAG.HERO_BULLET_TAG.ordinal() + 95) {
					// Builds the boss's bounds in draw-layer coordinates from its scaled size,
					// centred on its position, and tests the bullet position as a single point.
					CGRect r1 = CGRect.make(getPosition().x - GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x - (getContentSize().width * getScaleX()) / 2, 
							getPosition().y - GameLayerMummy.sharedInstance().m_drawLayer.getPosition().y - (getContentSize().height * getScaleY()) /2, 
							getContentSize().width * getScaleX(), getContentSize().height * getScaleY());
					// Damage by gun index: 0 or 4 take 1, 1 or 2 take 5, 3 takes 25, and any other
					// index takes nothing but still shakes the screen and consumes the bullet.
					// Example: a life of 100 needs four hits from gun 3.
					if (CGRect.containsPoint(r1, someBullet.getPosition())) {				
						// collision.
						if (ShootMummy.g_nSelectedGunIndex == 0 || ShootMummy.g_nSelectedGunIndex == 4)
							m_nLife -= 1;
						else if (ShootMummy.g_nSelectedGunIndex == 1 || ShootMummy.g_nSelectedGunIndex == 2)
							m_nLife -= 5;
						else if (ShootMummy.g_nSelectedGunIndex == 3)
							m_nLife -= 25;

						shakeScreen(3);


						if (m_nLife <= 0) {
							activity.playSystemEffect(ShootMummy.EFFECT_ID.E_BOSS_DIE);						
							// mark deleted to delete from main list
							setTag(ShootMummy.TAG.DELETED_TAG.ordinal() + 95);
						}
						// mark deleted to delete from main list
						someBullet.setTag(ShootMummy.TAG.DELETED_TAG.ordinal() + 95);
					}
				}
			}			
		}
	}

	/**
	 * Resets the layer to the origin and stops its actions first, so overlapping shakes do not
	 * leave a leftover offset. Each pass has four 0.025 s moves and runs 3 times, about 0.3 s in
	 * total.
	 */
	public void shakeScreen(int times)
	{
		GameLayerMummy.sharedInstance().setPosition(CGPoint.zero());
		GameLayerMummy.sharedInstance().stopAllActions();

		CCMoveBy shakeLow = CCMoveBy.action_3(0.025f, CGPoint.ccp(0, -5));
		CCMoveBy shakeLowBack = shakeLow.reverse();
		CCMoveBy shakeHigh = CCMoveBy.action_3(0.025f, CGPoint.ccp(0, 5));
		CCMoveBy shakeHighBack = shakeHigh.reverse();
		CCSequence shake = CCSequence.actions(shakeLow, shakeLowBack, shakeHigh, shakeHighBack);
		GameLayerMummy.sharedInstance().runAction(CCRepeat.action(shake, 3));
	}

	/**
	 * Clears the boss flag and stops the movement loop, so onEndMove does not keep queueing moves
	 * after removal.
	 */
	@Override
	public void onExit() 
	{
		GameLayerMummy.sharedInstance().m_bBossAppeared = false;

		stopAllActions();

		super.onExit();	
	}

}
