/*
 * Drives one ground enemy on the shared draw layer from entry to death. After the caller sets an
 * enemy tag (enum ordinal plus 50), enableEnemy uses it to pick the frames, start position and
 * velocity. It then loops a walk animation and schedules onTime at 30 ticks per second. Each tick
 * moves the enemy (except ENEMY3), may fire a BulletMummy, retires it past the screen edges and
 * tests hero bullets against it. dieEnemy, which flight bombs in BulletMummy also call, tags the
 * enemy deleted, spawns death effects and awards coins, and onTime removes it on seeing that tag.
 */
package com.OBSAVEX.MummyCommando.scene;

import com.OBSAVEX.MummyCommando.ShootMummy;
import com.OBSAVEX.MummyCommando.TitleActivityMummy;

import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class EnemyMummy extends CCSprite
{
	int		m_nTick;
	/**
	 * Per-tick horizontal displacement in layer coordinates, set by enableEnemy.
	 */
	CGPoint m_ptVel;
	   	
	/**
	 * Activity used to play sound effects when shooting, throwing and dying.
	 */
	TitleActivityMummy activity = null;
	
	Random rnd;
	
	/**
	 * Keeps the activity and its own random source; no image is set until enableEnemy.
	 */
	public EnemyMummy(TitleActivityMummy act)
	{
		activity = act;
		rnd = new Random();
	}
	
	public void enableEnemy(CGPoint ptEnemyPos)
	{
		// Frame names come from the tag: tag 50 reads "enemy1_1" and tag 51 reads "enemy2_1".
		CCSpriteFrame sf1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("enemy%d_1", getTag() + 1 - 50));
        CCTexture2D texture = sf1.getTexture();
        
        setTexture(texture);
    	setTextureRect(sf1.getRect());
    	
        // A bottom-centre anchor puts the position at the feet, which the HERO_FOOT_Y start and
        // the hit rect in checkHeroBulletAndMe rely on.
        setAnchorPoint(CGPoint.ccp(0.5f, 0));
    	
    	if(getTag() == ShootMummy.ENEMY_TAG.ENEMY1_TAG.ordinal() + 50 || getTag() == ShootMummy.ENEMY_TAG.ENEMY2_TAG.ordinal() + 50)
    	{
    		// Even or odd picks the side, about half each. Even enters 40 scaled units left of the
    		// screen moving right, flipped by a negative scaleX to face that way; odd enters 40
    		// units beyond the right edge moving left.
    		if((rnd.nextInt(100)%2)==0)
    		{
    			m_ptVel = CGPoint.ccp(ShootMummy.ENEMY_SPEED, 0);
    			setScaleX(getScaleX() * -1);
    			
    			setPosition(CGPoint.ccp(-40 * ShootMummy.SCALE_X, ShootMummy.HERO_FOOT_Y));
    		}
    		else
    		{
    			setPosition(CGPoint.ccp((ShootMummy.DEFAULT_WIDTH + 40 * ShootMummy.SCALE_X), ShootMummy.HERO_FOOT_Y));
    			m_ptVel = CGPoint.ccp(-1.0f * ShootMummy.ENEMY_SPEED, 0);
    		}
    		
    		// The side positions are screen coordinates; subtracting the scrolling layer's x turns
    		// them into layer coordinates.
    		setPosition(CGPoint.ccp(getPosition().x - GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x, getPosition().y));
    		
    	}
    	else
    	{
        	// Other kinds take the given position as it stands and are set to move left, though
        	// onTime never moves ENEMY3.
        	setPosition(ptEnemyPos);
        	m_ptVel = CGPoint.ccp(-1.0f*ShootMummy.ENEMY_SPEED, 0);
    	}
    	
    	// Walk frame count is 10 for ENEMY1 and 4 for ENEMY2 and ENEMY3; the loop plays them in
    	// 0.8 s, forever.
    	int nAnimationCount = 10;
    	if(getTag() == ShootMummy.ENEMY_TAG.ENEMY2_TAG.ordinal() + 50)
    		nAnimationCount = 4;
    	else if(getTag() == ShootMummy.ENEMY_TAG.ENEMY3_TAG.ordinal() + 50)
    		nAnimationCount = 4;
        
        CCAnimation animation = CCAnimation.animation("enemyAnimation");
                 
        for(int i=0;i<nAnimationCount;i++)
        {
        	CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("enemy%d_%d", getTag() - 50 + 1, i + 1));
         	animation.addFrame(sf);
        }
        
        CCAnimate ani = CCAnimate.action(0.8f, animation, false);
       
        runAction(CCRepeatForever.action(ani));
        
        
        schedule("onTime", 1.0f/30);
	}
	
	public void onTime(float dt)
	{	
		if(ShootMummy.g_bGamePaused || ShootMummy.g_bGameOver)
			return;
		
		m_nTick++;
		if(getTag() != ShootMummy.ENEMY_TAG.ENEMY3_TAG.ordinal() + 50)
		{
			CGPoint position = CGPoint.ccpAdd(getPosition(), m_ptVel);
			setPosition(position);
		}
		
		// Enemy x in screen coordinates; the exit margins are 50 scaled units on the left and 200
		// on the right.
		float fX = getPosition().x + GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x;
		
		createBullet();
		
    	if(fX < -50 * ShootMummy.SCALE_X || fX > (ShootMummy.DEFAULT_WIDTH + 200 * ShootMummy.SCALE_X))
    		setTag(ShootMummy.TAG.DELETED_TAG.ordinal() + 95);
		
		// Runs after the bounds check, so an enemy already tagged deleted skips the hit test.
		checkHeroBulletAndMe();
		
		// A hit in checkHeroBulletAndMe tags the enemy deleted, so it is removed in the same tick.
		if(getTag() == ShootMummy.TAG.DELETED_TAG.ordinal() + 95)
		{
			unschedule("onTime");
			removeFromParentAndCleanup(true);
		}
	}
	
	public void createBullet()
	{		
		// Only values ending in 9 pass, which is 10 of 100, so an eligible enemy fires on about
		// one tick in ten, roughly three times a second. ENEMY2 never fires.
		if(rnd.nextInt(100) %10 > 8)
		{
	    	if(getTag() == ShootMummy.ENEMY_TAG.ENEMY1_TAG.ordinal() + 50)
	    	{
	    		activity.playSystemEffect(ShootMummy.EFFECT_ID.E_ENEMY_SHOOT);
				BulletMummy bul = new BulletMummy("enemy_bullet.png");		
				GameLayerMummy.sharedInstance().m_drawLayer.addChild(bul);
				
				// Unflipped enemies face left, so the bullet starts 13 scaled units left of the
				// body with rotation 180, which startBullet turns into leftward speed; flipped
				// ones fire right with rotation 0.
				if(getScaleX() > 0)
				{
					bul.setPosition(CGPoint.ccp(getPosition().x - 13 * ShootMummy.SCALE_X, getPosition().y + 48 * ShootMummy.SCALE_Y));
					bul.setRotation(180.0f);
				}
				else
				{
					bul.setPosition(CGPoint.ccp(getPosition().x + 13 * ShootMummy.SCALE_X, getPosition().y + 48 * ShootMummy.SCALE_Y));
					bul.setRotation(0.0f);
				}
				
				// The tag must be set before startBullet, which picks the bullet's motion from it.
				bul.setTag(ShootMummy.TAG.ENEMY_BULLET_TAG.ordinal() + 95);
				bul.startBullet();	    		
	    	}
	    	if(getTag() == ShootMummy.ENEMY_TAG.ENEMY3_TAG.ordinal() + 50)
	    	{
	    		activity.playSystemEffect(ShootMummy.EFFECT_ID.E_ENEMY_THROW);
	    		BulletMummy bul = new BulletMummy("grenade.png");
	    		GameLayerMummy.sharedInstance().m_drawLayer.addChild(bul);
    			// Grenades always start on the left side, and their drift comes from startBullet's
    			// random throw rather than the enemy's facing.
    			bul.setPosition(CGPoint.ccp(getPosition().x - 13 * ShootMummy.SCALE_X, getPosition().y + 48 * ShootMummy.SCALE_Y));
	    		bul.setTag(ShootMummy.TAG.GRENADE_TAG.ordinal() + 95);
	    		bul.startBullet();	    
	    	}
		}
	}
	
	public void checkHeroBulletAndMe()
	{
		if(getTag() == ShootMummy.TAG.DELETED_TAG.ordinal() + 95) return;
		
		// Only children tagged 95 to 98 are examined, and of those only hero bullets are tested.
		for(CCNode someBullet : GameLayerMummy.sharedInstance().m_drawLayer.getChildren())
		{
			if(someBullet.getTag() >= 95 && someBullet.getTag() <= 98)
			{
				if(someBullet.getTag() == ShootMummy.TAG.HERO_BULLET_TAG.ordinal() + 95)
				{
					CGRect rMe;
					
					// A flipped sprite has a negative scaleX; negating it keeps the rect width
					// positive. The anchor is bottom-centre, so the rect starts half a width left.
					if(getScaleX() < 0)
						rMe = CGRect.make(getPosition().x + getContentSize().width * getScaleX() / 2, getPosition().y, getContentSize().width * getScaleX() * -1, getContentSize().height * getScaleY());
					else    				
						rMe = CGRect.make(getPosition().x - getContentSize().width * getScaleX() / 2, getPosition().y, getContentSize().width * getScaleX(), getContentSize().height * getScaleY());
					
					// With gun index 3, the bullet counts as a 200 by 200 scaled box centred on
					// it. It lingers for 0.3 s through removeMachineGunBullet, so it can still hit
					// other enemies meanwhile. With other guns, the bullet's point must fall
					// inside the enemy, and the bullet is spent on the first hit.
					if(ShootMummy.g_nSelectedGunIndex == 3)
					{
						CGRect rBullet = CGRect.make(someBullet.getPosition().x - 100 * ShootMummy.SCALE_X, someBullet.getPosition().y - 100 * ShootMummy.SCALE_Y, 200 * ShootMummy.SCALE_X, 200 * ShootMummy.SCALE_Y);
						if(CGRect.intersects(rMe, rBullet))
						{
							((BulletMummy)someBullet).removeMachineGunBullet();
							dieEnemy();
							// Stops at the first hit, so one tick kills the enemy at most once.
							return;
						}
					}
					else
					{
						if (CGRect.containsPoint(rMe, someBullet.getPosition()))  
						{
							someBullet.setTag(ShootMummy.TAG.DELETED_TAG.ordinal() + 95);
							
							dieEnemy();
							return;
						}
					}
	        	}    	
			}
		}
	}
	
	/**
	 * This only tags the enemy, so onTime does the removal: in the same tick for hits found by
	 * checkHeroBulletAndMe, otherwise on its next tick. Both effect sprites are centred at half
	 * the scaled height and end in onEndExplosion, and each call adds 20 coins.
	 */
	public void dieEnemy()
	{   		
		activity.playSystemEffect(ShootMummy.EFFECT_ID.E_ENEMY_DIE);
	
		setTag(ShootMummy.TAG.DELETED_TAG.ordinal() + 95);
		
		CCSprite spr = CCSprite.sprite("enemybullet0001.png", true);
		GameLayerMummy.sharedInstance().m_drawLayer.addChild(spr);
		spr.setPosition(CGPoint.ccpAdd(getPosition(), CGPoint.ccp(0, getContentSize().height * getScaleY()/2)));
		
		CCAnimation animation = CCAnimation.animation("enemyDieAnimation");
		
		for(int i=0;i<19;i++)
		{
			CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("enemybullet%04d.png", i + 1));
		    animation.addFrame(sf);
		}
		
		CCAnimate ani = CCAnimate.action(0.2f, animation, false);
		
		spr.runAction( CCSequence.actions(ani,  CCCallFuncN.action_2(GameLayerMummy.sharedInstance(), "onEndExplosion")));
		//////////////////////////Enemy animation///////////////////////////
		CCSprite spr_ani = CCSprite.sprite("enemyshoot_1.png", true);
		GameLayerMummy.sharedInstance().m_drawLayer.addChild(spr_ani);
		spr_ani.setPosition(CGPoint.ccpAdd(getPosition(), CGPoint.ccp(0, getContentSize().height * getScaleY()/2)));
		
		CCAnimation animationenim = CCAnimation.animation("enemyDieAnimation");
		
		for(int i=0;i<4;i++)
		{
			CCSpriteFrame sfani = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("enemyshoot_%d.png", i + 1));
			animationenim.addFrame(sfani);
		}
		
		CCAnimate anim = CCAnimate.action(0.2f, animationenim, false);
		
		spr_ani.runAction( CCSequence.actions(anim,  CCCallFuncN.action_2(GameLayerMummy.sharedInstance(), "onEndExplosion")));
		
		ShootMummy.g_nCoin += 20;
		
	}
	
	@Override
    public void onExit()
    {
    	// Purges unreferenced textures from the shared cache when the enemy leaves the scene.
    	CCTextureCache.sharedTextureCache().removeUnusedTextures();
        super.onExit();  
    }
}
