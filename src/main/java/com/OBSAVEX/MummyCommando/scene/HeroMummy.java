/*
 * Drives the player's sprite in a cocos2d side-scroller. It builds looping frame animations and
 * switches them by status, and it fires bullets whose angle follows the arrow input. Its collision
 * check tests enemy bullets, enemies, bosses and pickup items against the hero. The game layer
 * singleton supplies the draw layer, the arrow flags and the bullet type, while static fields on
 * ShootMummy hold life, the selected gun and the screen scales. Stop, throw, shield and
 * hit-cooldown flags gate most methods, and the shield and armour overlays are child sprites made
 * once and later only shown or hidden.
 */
package com.OBSAVEX.MummyCommando.scene;

import com.OBSAVEX.MummyCommando.ShootMummy;
import com.OBSAVEX.MummyCommando.TitleActivityMummy;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.utils.javolution.MathLib;

public class HeroMummy extends CCSprite
{
	/**
	 * Prebuilt animations, made once in initAnimation and reused each time setHeroStatus wraps one
	 * in a new repeat or sequence action.
	 */
	CCAnimate m_animRun1,m_animRun2,m_animRun3,m_animStand;
	CCAnimate m_animLie,m_animShield,m_animUp,m_animJump;
	
	/**
	 * Ordinal of the HERO_STATUS last accepted by setHeroStatus; a value with no matching branch
	 * is still stored.
	 */
	public int m_nStatus = -1;
	/**
	 * True for half a second after a hit; while set, checkEnemy_BulletAndMe returns at once, so
	 * one hit cannot drain life on consecutive frames.
	 */
	boolean m_bHighlighted;
	/**
	 * Set by flyHeroByBomb and never cleared in this class; while true, status changes, shooting
	 * and all collision checks are skipped.
	 */
	public boolean m_bThrowing;
	/**
	 * Timed shield from the shield item; it blocks enemy bullets and enemy contact but not boss
	 * contact, which only armour slot 2 blocks.
	 */
	boolean m_bShield;
	public boolean m_bStop;
	CCSprite m_sprShield;
	/**
	 * One overlay per armour slot, kept in step with m_bEspecialShield; the collision code reads
	 * slots 0 to 2 by index, so ARMOUR_COUNT must be at least 3.
	 */
	CCSprite[] m_sprEspecialShield = new CCSprite[ShootMummy.ARMOUR_COUNT];
	TitleActivityMummy activity = null;
	public boolean[] m_bEspecialShield = new boolean[ShootMummy.ARMOUR_COUNT];
	
	public HeroMummy(TitleActivityMummy act)
	{
		super();
		activity = act;
		m_bThrowing = false;
		m_bHighlighted = false;
		m_bShield = false;
		m_bStop = false;
		m_bEspecialShield[0] = false;
		m_bEspecialShield[1] = false;
		m_bEspecialShield[2] = false;
						
		// Borrows the texture and rect from a temporary sprite so the hero shows the second run2
		// frame before any action runs.
		CCSprite spr = CCSprite.sprite("hero_run2_2.png");
		setTexture(spr.getTexture());
		setTextureRect(spr.getTextureRect());
		initAnimation();
	}
	public void initAnimation()
	{
		CCAnimation animRun1 = CCAnimation.animation("run1");
		int i;
		// Each run cycle plays 10 frames in 0.5 seconds, which is 0.05 seconds per frame.
		for(i=0;i<10;i++)
		{
			animRun1.addFrame(String.format("hero_run1_%d.png", i+1));
		}
		m_animRun1 = CCAnimate.action(0.5f,animRun1,false);
		
		CCAnimation animRun2 = CCAnimation.animation("run2");
		for(i=0;i<10;i++)
		{
			animRun2.addFrame(String.format("hero_run2_%d.png", i+1));
		}
		m_animRun2 = CCAnimate.action(0.5f,animRun2,false);
		
		CCAnimation animRun3 = CCAnimation.animation("run3");
		for(i=0;i<10;i++)
		{
			animRun3.addFrame(String.format("hero_run3_%d.png", i+1));
		}
		m_animRun3 = CCAnimate.action(0.5f,animRun3,false);

		CCAnimation animUp = CCAnimation.animation("up");
		animUp.addFrame(String.format("hero_up.png", ShootMummy.g_nSelectedGunIndex+1));
		m_animUp = CCAnimate.action(1.1f,animUp,false);

		CCAnimation animJump = CCAnimation.animation("jump");
		// Five jump frames over 0.8 seconds; setHeroStatus runs the jump once, not forever, and
		// then calls onEndJump.
		for(i=0;i<5;i++)
		{
			animJump.addFrame(String.format("hero_jump%d.png", i+1));
		}
		m_animJump = CCAnimate.action(0.8f,animJump,false);

		CCAnimation animLie = CCAnimation.animation("lie");
		animLie.addFrame(String.format("hero_lie.png", ShootMummy.g_nSelectedGunIndex+1));
		m_animLie = CCAnimate.action(1.1f,animLie,false);

		CCAnimation animStand = CCAnimation.animation("lie");
		animStand.addFrame(String.format("hero_stand.png", ShootMummy.g_nSelectedGunIndex+1));
		m_animStand = CCAnimate.action(1.1f,animStand,false);

		CCAnimation animShield = CCAnimation.animation("shield");
		for(i=0;i<3;i++)
		 {
			animShield.addFrame(String.format("shield%d.png", i+1));
		}
		m_animShield = CCAnimate.action(0.5f,animShield,false);

		 // The shield overlay starts its looping animation now and stays hidden, so showing it
		 // later only toggles visibility. Anchor (0,0) at the default position lines it up with
		 // the hero's bottom-left corner.
		 m_sprShield = CCSprite.sprite("shield1.png");
		 m_sprShield.runAction(CCRepeatForever.action(m_animShield));
		 m_sprShield.setAnchorPoint(CGPoint.ccp(0,0));
		 m_sprShield.setVisible(false);
		 addChild(m_sprShield);

		 // Frames for slot j are named shield(j+1)_1 to shield(j+1)_3, and every overlay starts on
		 // shield1_1 until its own animation replaces the frame.
		 for(int j=0;j<ShootMummy.ARMOUR_COUNT;j++)
		 {
			 CCAnimation armourAnimation = CCAnimation.animation(String.format("armour%d", j+1));
			 for(i=0;i<3;i++)
			 {
				 armourAnimation.addFrame(String.format("shield%d_%d.png", j+1,i+1));
			 }
			 CCAnimate actionShield = CCAnimate.action(0.5f, armourAnimation, false);

			 m_sprEspecialShield[j] = CCSprite.sprite("shield1_1.png");
			 m_sprEspecialShield[j].runAction(CCRepeatForever.action(actionShield));
			 m_sprEspecialShield[j].setAnchorPoint(0,0);
			 m_sprEspecialShield[j].setVisible(false);
			 addChild(m_sprEspecialShield[j]);			 
		 }
	}
	/**
	 * Shows the overlay of each slot whose flag is set; overlays of slots whose flag is false are
	 * left as they are, not hidden.
	 */
	public void activeEspecialShield()
	{
		for(int i=0;i<ShootMummy.ARMOUR_COUNT;i++)
		{
			if(m_bEspecialShield[i])
			{
				m_sprEspecialShield[i].setVisible(true);
			}
		}
	}
	/**
	 * Hides every armour overlay but leaves m_bEspecialShield untouched, so the armour still
	 * blocks damage while invisible.
	 */
	public void  resetEspecialShield()
	{
		for(int i=0;i<ShootMummy.ARMOUR_COUNT;i++)
		{
			if(m_sprEspecialShield[i].getVisible() == true)
			{
				m_sprEspecialShield[i].setVisible(false);
			}
		}		
	}
	public int getHeroStatus()
	{
		return m_nStatus;
	}
	public void setHeroStatus(int nStatus)
	{
		// The early returns keep the current animation: no restart for the same status, and no
		// change while stopped or thrown. Each hero starts with no status (-1), so its first status
		// always starts an animation.
		if(m_nStatus == nStatus)
			return;
		if(m_bStop)
			return;
		if(m_bThrowing)
			return;
		// Stops only this sprite's own actions; the overlays are children with their own actions
		// and keep animating. A status with no branch below leaves the hero with no action, yet it
		// is still stored.
		stopAllActions();
		if(nStatus == ShootMummy.HERO_STATUS.HERO_RUN1.ordinal() )
		{
			runAction(CCRepeatForever.action(m_animRun1));
		}
		else if(nStatus == ShootMummy.HERO_STATUS.HERO_RUN2.ordinal())
		{
			runAction(CCRepeatForever.action(m_animRun2));
		}
		else if (nStatus == ShootMummy.HERO_STATUS.HERO_RUN3.ordinal())
		{
			runAction(CCRepeatForever.action(m_animRun3));
		}
		else if (nStatus == ShootMummy.HERO_STATUS.HERO_JUMP.ordinal())
		{
			// The callback is found by its method name, so onEndJump must keep its name and its
			// single Object parameter.
			runAction(CCSequence.actions(m_animJump,CCCallFuncN.action_2(this,"onEndJump")));
		}
		else if (nStatus == ShootMummy.HERO_STATUS.HERO_UP.ordinal())
		{
			runAction( CCRepeatForever.action(m_animUp));
		}
		else if (nStatus == ShootMummy.HERO_STATUS.HERO_STAND.ordinal())
		{
			runAction(CCRepeatForever.action(m_animStand));
		}
		else if (nStatus == ShootMummy.HERO_STATUS.HERO_LIE.ordinal())
		{
			runAction(CCRepeatForever.action(m_animLie));
		}
		m_nStatus = nStatus;
	}
	public void onEndJump(Object sender)
	{
		// Runs 0.8 seconds after a jump starts; if the hero has been stopped or thrown by then,
		// setHeroStatus refuses and the status stays JUMP.
		setHeroStatus(ShootMummy.HERO_STATUS.HERO_STAND.ordinal());
	}
	public void createBullet()
	{
		if(m_bThrowing)
			return;
		if(m_bStop)
			return;
		
		// The defaults give one bullet straight along the aim direction; the three-bullet type and
		// gun 4 override the count and the spread.
		float fOffsetAngle  = 0;
		int nBulletCount = 1;
		
		if(GameLayerMummy.sharedInstance().m_nHeroBulletType == ShootMummy.HERO_BULLET_TYPE.H_3_BULLET_TAG.ordinal())
		{
			activity.playSystemEffect(ShootMummy.EFFECT_ID.E_HERO_3BULLET_SHOOT);
			nBulletCount = 3;
			fOffsetAngle = 10.0f;
		}
		else if (ShootMummy.g_nSelectedGunIndex == 0)
		{
			activity.playSystemEffect(ShootMummy.EFFECT_ID.E_HERO_SHOOT);
		}
		// Gun sounds are chosen apart from the bullet type, so with the three-bullet type and guns
		// 1 to 4 two shot sounds play.
		if(ShootMummy.g_nSelectedGunIndex == 1)
		{
			activity.playSystemEffect(ShootMummy.EFFECT_ID.E_WEAPON2);
		}
		if(ShootMummy.g_nSelectedGunIndex == 2)
		{
			activity.playSystemEffect(ShootMummy.EFFECT_ID.E_WEAPON3);
		}
		if(ShootMummy.g_nSelectedGunIndex == 3)
		{
			activity.playSystemEffect(ShootMummy.EFFECT_ID.E_WEAPON4);
		}
		if(ShootMummy.g_nSelectedGunIndex == 4)	
		{
			activity.playSystemEffect(ShootMummy.EFFECT_ID.E_WEAPON5);
		}
		
		// Gun 4 replaces any three-bullet setting with 10 bullets 2 degrees apart.
		if(ShootMummy.g_nSelectedGunIndex == 4)	
		{
			nBulletCount = 10;
			fOffsetAngle = 2.0f;
		}
		
		// Bullet i gets the base angle minus (count/2)*spread plus i*spread, using integer
		// division: 3 bullets at 10 degrees give -10, 0 and +10, and 10 bullets at 2 degrees give
		// -10 through +8.
		for(int i=0;i<nBulletCount;i++)
		{
			BulletMummy bul = new BulletMummy(String.format("hero_bullet.png",ShootMummy.g_nSelectedGunIndex+1));
			GameLayerMummy.sharedInstance().m_drawLayer.addChild(bul);
			// The bullet lives in the scrolling draw layer, so the layer's x offset is taken off
			// the hero's x, and 52 scaled units lift it to gun height.
			bul.setPosition(CGPoint.ccp(getPosition().x - GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x, getPosition().y + 52*ShootMummy.SCALE_Y ));
	
			CGPoint ptOffset = CGPoint.zero();
			// Diagonals are tested before single directions, so up plus right wins over up or
			// right alone. Rotation is clockwise in degrees: 0 faces right, 180 left, -90 up and
			// 30 down-right.
			if(GameLayerMummy.sharedInstance().m_arrManager.m_bDown && GameLayerMummy.sharedInstance().m_arrManager.m_bRight)
			{
				bul.setRotation(30);
				ptOffset = CGPoint.ccp(13*ShootMummy.SCALE_X,-25*ShootMummy.SCALE_Y);
			}
			else if (GameLayerMummy.sharedInstance().m_arrManager.m_bUp && GameLayerMummy.sharedInstance().m_arrManager.m_bRight)
			{
				bul.setRotation(-30);
				ptOffset = CGPoint.ccp(13*ShootMummy.SCALE_X,25*ShootMummy.SCALE_Y);
			}
			else if (GameLayerMummy.sharedInstance().m_arrManager.m_bDown && GameLayerMummy.sharedInstance().m_arrManager.m_bLeft)
			{
				bul.setRotation(150);
				ptOffset = CGPoint.ccp(-13*ShootMummy.SCALE_X,-25*ShootMummy.SCALE_Y);
			}
			else if (GameLayerMummy.sharedInstance().m_arrManager.m_bUp && GameLayerMummy.sharedInstance().m_arrManager.m_bLeft)
			{
				bul.setRotation(-150);
				ptOffset = CGPoint.ccp(-13*ShootMummy.SCALE_X,25*ShootMummy.SCALE_Y);
			}
			else if (GameLayerMummy.sharedInstance().m_arrManager.m_bDown)
			{
				// Aiming down still fires horizontally, 35 scaled units lower, toward the side the
				// hero faces, which is read from the sign of its x scale.
				if(getScaleX()>0)
				{
					ptOffset = CGPoint.ccp(43*ShootMummy.SCALE_X,-35*ShootMummy.SCALE_Y);
					bul.setRotation(0);
				}
				else
				{
					ptOffset = CGPoint.ccp(-43*ShootMummy.SCALE_X,-35*ShootMummy.SCALE_Y);
					bul.setRotation(180);
				}
			}
			else if (GameLayerMummy.sharedInstance().m_arrManager.m_bLeft)
			{
				bul.setRotation(180);
				ptOffset = CGPoint.ccp(-13*ShootMummy.SCALE_X,0);
			}
			else if (GameLayerMummy.sharedInstance().m_arrManager.m_bRight)
			{
				bul.setRotation(0);
				ptOffset = CGPoint.ccp(13*ShootMummy.SCALE_X,0);
			}
			else if (GameLayerMummy.sharedInstance().m_arrManager.m_bUp)
			{
				
				bul.setRotation(-90);
				ptOffset = CGPoint.ccp(0,25*ShootMummy.SCALE_Y);
			}
			else
			{
				// With no arrow held, the bullet flies along the facing direction with no offset.
				if(getScaleX()>0)
				{
					bul.setRotation(0);
				}
				else
				{
					bul.setRotation(180);
				}
			}
			
			
			// spread multiple bullets evenly around the aim direction
			bul.setRotation(bul.getRotation() - (nBulletCount/2)*fOffsetAngle + i*fOffsetAngle);
			
			bul.setPosition(CGPoint.ccpAdd(bul.getPosition(),ptOffset));
			
			// Tags are stored as the TAG ordinal plus 95, and the collision check compares against
			// the same offset, so both sides must change together.
			bul.setTag(ShootMummy.TAG.HERO_BULLET_TAG.ordinal() + 95);
			
			// The scale is multiplied, not set, so it stacks on any scale already on the bullet.
			bul.setScaleX(bul.getScaleX() * 0.6f);
			bul.setScaleY(bul.getScaleY() * 0.6f);
			bul.startBullet();
			
		}
	}

	/**
	 * Runs the collision tests in a fixed order: enemy bullets, enemy bodies, boss bodies, then
	 * items. Each damage or pickup ends the call, so at most one effect applies per call.
	 */
	public void checkEnemy_BulletAndMe()
	{
		// The half-second highlight after a hit makes the hero immune to all four tests, items
		// included.
		if(m_bHighlighted ==true)
			return;
		if(m_bThrowing)
			return;
		if(m_bStop)
			return;
		if(!m_bShield)
		{
		CCLayer drawLayer = GameLayerMummy.sharedInstance().m_drawLayer;
			List<CCNode> list = drawLayer.getChildren();
			if(list == null)
				return;
			for(CCNode someBullet : drawLayer.getChildren())
			{
				if(someBullet.getClass() == BulletMummy.class)
				{
					if(someBullet.getTag() == ShootMummy.TAG.ENEMY_BULLET_TAG.ordinal() + 95
							|| someBullet.getTag() == ShootMummy.TAG.GRENADE_TAG.ordinal() + 95)
					{
						// Only tags 97 and 98 pass the range test, and any armour slot blocks
						// these bullets.
						if(m_bShield == false 	&&	m_bEspecialShield[0] == false
								&&	m_bEspecialShield[1] == false
								&&	m_bEspecialShield[2] == false
								&&	(someBullet.getTag() != ShootMummy.TAG.BOSS_BULLET_TAG.ordinal() + 95 || m_bEspecialShield[2] == false)
								&& someBullet.getTag()>96 && someBullet.getTag()<99)
						{
							// The hero rect starts at its position and spans its scaled size; the
							// bullet's draw-layer position is shifted by the layer offset into the
							// same space.
							CGRect rMe = CGRect.make(getPosition().x, getPosition().y, getContentSize().width  * getScaleX(), getContentSize().height * getScaleY());
							if(CGRect.containsPoint(rMe, CGPoint.ccpAdd(someBullet.getPosition(), GameLayerMummy.sharedInstance().m_drawLayer.getPosition())))
							{
								// Marking the bullet deleted and returning means one bullet costs
								// 2 life; other bullets wait for a call after the highlight has
								// lapsed.
								someBullet.setTag(ShootMummy.TAG.DELETED_TAG.ordinal() + 95);
								highLightHero();
								ShootMummy.g_nHeroLife -= 2;
								return;
							}
						}
					}
				}
			}
		}
		if(m_bShield == false 	&&	m_bEspecialShield[0] == false
				&& m_bEspecialShield[1] == false
				&& m_bEspecialShield[2] == false)
		{
			for(CCNode someEnemy : GameLayerMummy.sharedInstance().m_drawLayer.getChildren())
			{
				if(someEnemy.getClass() == EnemyMummy.class)
				{
					// A deleted enemy found before a live one ends the whole call, so bosses and
					// items are not checked on that call.
					if(someEnemy.getTag() == ShootMummy.TAG.DELETED_TAG.ordinal() + 95)
						return;
					if(someEnemy.getTag() >= 50 && someEnemy.getTag() < 53)
					{
						CGRect rMe = CGRect.make(getPosition().x,getPosition().y,getContentSize().width * getScaleX(), getContentSize().height * getScaleY());
						// The enemy rect's corner is its position plus the draw layer offset; an
						// overlap costs 3 life.
						CGRect rEnemy = CGRect.make(someEnemy.getPosition().x + GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x, someEnemy.getPosition().y + GameLayerMummy.sharedInstance().m_drawLayer.getPosition().y
								,someEnemy.getContentSize().width * someEnemy.getScaleX(), someEnemy.getContentSize().height * someEnemy.getScaleY());
						boolean bIntersec = CGRect.intersects(rMe, rEnemy);
						if(bIntersec)
						{
							highLightHero();
							ShootMummy.g_nHeroLife -= 3;
							return;
						}
					}
				}
			}
		}
		if(m_bEspecialShield[2] == false)
		{
			// Bosses are searched among the game layer's own children, not the draw layer, so no
			// scroll offset is added; only tag 1000 is tested.
			for(CCNode someBoss : GameLayerMummy.sharedInstance().getChildren())
			{
				if(someBoss.getClass() == BossMummy.class)
				{
					if(someBoss.getTag() == ShootMummy.TAG.DELETED_TAG.ordinal() + 95)
						return;
					if(someBoss.getTag() == 1000)
					{
						CGRect rMe = CGRect.make(getPosition().x,getPosition().y,getContentSize().width * getScaleX(), getContentSize().height * getScaleY());
						// The boss rect is centred on its position: a boss 200 wide at scale 1 and
						// x 500 spans x 400 to 600. Contact costs 10 life.
						CGRect rEnemy = CGRect.make(someBoss.getPosition().x - someBoss.getContentSize().width * someBoss.getScaleX() / 2, someBoss.getPosition().y - someBoss.getContentSize().height * someBoss.getScaleY() / 2,someBoss.getContentSize().width * someBoss.getScaleX(),someBoss.getContentSize().height * someBoss.getScaleY()); 
						boolean bIntersec = CGRect.intersects(rMe,rEnemy);
						if(bIntersec)
						{							
							highLightHero();
							ShootMummy.g_nHeroLife -= 10;
							return;
						}
					}
				}
			}
		}
		for(CCNode someItem : GameLayerMummy.sharedInstance().m_drawLayer.getChildren())
		{
			if(someItem.getClass() == ItemMummy.class)
			{
				// Live items carry tags 40 to 44, which is 40 plus an ITEM_TAG ordinal; items are
				// collected even while a shield is on.
				if(someItem.getTag() < 40 ) 
					continue;
				if(someItem.getTag() > 44) 
					continue;
				
				// Unlike the damage tests, this hero rect is centred on its x, and the item rect
				// is likewise centred on its x in screen space.
				CGRect rMe = CGRect.make(getPosition().x - getContentSize().width * getScaleX()/2, getPosition().y, getContentSize().width * getScaleX(),getContentSize().height * getScaleY());
				CGRect rItem = CGRect.make(someItem.getPosition().x + GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x - someItem.getContentSize().width * someItem.getScaleX() / 2,someItem.getPosition().y + GameLayerMummy.sharedInstance().m_drawLayer.getPosition().y
						,someItem.getContentSize().width * someItem.getScaleX(), someItem.getContentSize().height * someItem.getScaleY());
				boolean bIntersec = CGRect.intersects(rMe,rItem);
				if(bIntersec)
				{
					 
					if(someItem.getTag() == 40 + ShootMummy.ITEM_TAG.SHIELD_ITEM_TAG.ordinal())
					{
						activity.playSystemEffect(ShootMummy.EFFECT_ID.E_SHIELD_ACTIVE);
						m_bShield = true;
						m_sprShield.setVisible(true);
						// The shield lasts 7 seconds; resetShield unschedules itself, so it fires
						// once.
						schedule("resetShield",7.0f);
					}
					else if(someItem.getTag() == 40 + ShootMummy.ITEM_TAG.BULLET_UPGRADE_ITEM_TAG.ordinal())
					{
						activity.playSystemEffect(ShootMummy.EFFECT_ID.E_EAT_ITEM);
						
						// Each upgrade raises the type by one, capped at the three-bullet type.
						GameLayerMummy.sharedInstance().m_nHeroBulletType++;
						if(GameLayerMummy.sharedInstance().m_nHeroBulletType >= ShootMummy.HERO_BULLET_TYPE.H_3_BULLET_TAG.ordinal())
						{
							GameLayerMummy.sharedInstance().m_nHeroBulletType = ShootMummy.HERO_BULLET_TYPE.H_3_BULLET_TAG.ordinal();						
						}
					}
					
					else if (someItem.getTag() == 40 + ShootMummy.ITEM_TAG.BOMB_ITEM_TAG.ordinal())
					{
						activity.playSystemEffect(ShootMummy.EFFECT_ID.E_EAT_ITEM);
						
						// Iterates a copy because each explosion sprite is added to the same child
						// list being walked.
						for(CCNode someEnemy : new ArrayList<CCNode>(GameLayerMummy.sharedInstance().m_drawLayer.getChildren()))
						{
							if(someEnemy.getClass() == EnemyMummy.class)
							{
								if(someEnemy.getTag() == ShootMummy.TAG.DELETED_TAG.ordinal() + 95)
									continue;								
								someEnemy.setTag(ShootMummy.TAG.DELETED_TAG.ordinal() + 95);
								
								CCSprite spr = CCSprite.sprite("effect31-ipad3", true);
								GameLayerMummy.sharedInstance().m_drawLayer.addChild( spr );
								spr.setPosition(CGPoint.ccpAdd(someEnemy.getPosition(),CGPoint.ccp(0, someEnemy.getContentSize().height*someEnemy.getScaleY()/2)));
								CCAnimation  animation = CCAnimation.animation("enemyDieAnimation"); 
								for (int i=0; i<6; i++) {
									CCSpriteFrame  sf =CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("effect3%d-ipad3", i+1));
									animation.addFrame(sf);
								}
								CCAnimate ani = CCAnimate.action(0.2f,animation,false);
								// Six frames over 0.2 seconds, after which the game layer's
								// onEndExplosion receives the sprite.
								spr.runAction(CCSequence.actions(ani,CCCallFuncN.action_2(GameLayerMummy.sharedInstance(),"onEndExplosion")));
							}
						}
					}
					else if (someItem.getTag() == 40 + ShootMummy.ITEM_TAG.LIFE_ITEMT_TAG.ordinal())
					{
						activity.playSystemEffect(ShootMummy.EFFECT_ID.E_EAT_ITEM);

						// Adds 30 and caps at 100: 85 becomes 100, and 60 becomes 90.
						ShootMummy.g_nHeroLife += 30;
						if(ShootMummy.g_nHeroLife > 100)
							ShootMummy.g_nHeroLife = 100;
					}
					// Every touched item is marked deleted, even one whose tag matched no branch
					// above, and only one item is taken per call.
					someItem.setTag(ShootMummy.TAG.DELETED_TAG.ordinal() + 95);
					return;
				}
			}
		}
	}
	/**
	 * Removes the node from this sprite's own children with cleanup; the bomb explosions above
	 * call the game layer's method of the same name instead.
	 */
	public void onEndExplosion(CCNode node)
	{
		removeChild(node, true);
	}
	public void resetShield(float interval)
	{
		unschedule("resetShield");
		m_bShield = false;
		m_sprShield.setVisible(false);
	}
	/**
	 * Starts the hit cooldown; setVariable clears it after 0.5 seconds and unschedules itself, so
	 * it runs once.
	 */
	public void highLightHero()
	{
		m_bHighlighted = true;
		
		schedule("setVariable", 0.5f);
	}
	public void restoreColor(Object sender)
	{
		
	}
	public void setVariable(float interval)
	{
		unschedule("setVariable");
		m_bHighlighted = false;
	}
	/**
	 * Launches the hero after a bomb. It is ignored while already thrown or under the timed
	 * shield, though armour does not stop it. It sets m_bThrowing, which freezes status, shooting
	 * and collisions.
	 */
	public void flyHeroByBomb()
	{
		if(m_bThrowing ==true)
			return;
		if(m_bShield == true)
			return;
		m_bThrowing = true;
		int nDirection = 1;
		// MathLib.random(0,1) gives 0 or 1, so each side is equally likely.
		if(MathLib.random(0,1)==0)
			nDirection = -1;
		// Horizontal speed is 5 + 0.6*r scaled units with r from 1 to 4, so 5.6 to 7.4; vertical
		// speed is 17 + 2*r with r from 1 to 3, so 19 to 23. The velocity is stored on the game
		// layer.
		GameLayerMummy.sharedInstance().m_ptHeroJumpVel = CGPoint.ccp((ShootMummy.SCALE_X * 5+MathLib.random(1,4) *ShootMummy.SCALE_X*0.6f)*nDirection,17*ShootMummy.SCALE_Y+MathLib.random(1,3)*ShootMummy.SCALE_Y*2.0f);
		setAnchorPoint(0.5f,0.5f);
		// Stopping actions ends any running status animation, while m_nStatus keeps its old value.
		stopAllActions();
	}
	@Override
    public void onExit()
	{
		
        // Stops this sprite's actions and removes the overlay children with cleanup, then drops
        // cached textures nothing uses before the base class exits.
        this.stopAllActions();
        this.removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
        super.onExit();
	}
	
}
