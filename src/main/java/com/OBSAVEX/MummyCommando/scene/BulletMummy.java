/*
 * Moves one projectile sprite on the shared draw layer and then retires it. The caller sets the
 * tag, adds the sprite to GameLayerMummy's m_drawLayer and then calls startBullet. startBullet
 * picks a motion model from the tag and schedules onTime at 30 ticks per second. onTime moves
 * straight bullets and grenades by m_ptVel, and drops helicopter and flight bombs under growing
 * speed. When a bomb lands, onTime plays explosions and applies damage. The sprite is removed only
 * when onTime sees the deleted tag, which removeMachineGunBullet reaches through a delayed
 * onRemoveMe.
 */
package com.OBSAVEX.MummyCommando.scene;

import com.OBSAVEX.MummyCommando.ShootMummy;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class BulletMummy extends CCSprite
{
	/**
	 * Per-tick displacement in layer coordinates for grenades and straight bullets; bombs never
	 * set it and move by m_fVelY instead.
	 */
	CGPoint m_ptVel;
	/**
	 * Downward speed of a falling bomb. startBullet resets it to 0 and each tick adds GRAVITY, so
	 * the drop accelerates.
	 */
	float	m_fVelY;
	/**
	 * Set once the delayed machine-gun removal has been scheduled, so repeated hits schedule
	 * onRemoveMe only once.
	 */
	public boolean m_bRemovable;
	
	/**
	 * Loads the sprite image from the named file but sets no tag, so the caller must assign one
	 * before startBullet, which branches on it.
	 */
	public BulletMummy(String fileName)
	{
		super(fileName);
		
	}
	
	public  void startBullet()
	{		
		// Cleared on every start so removeMachineGunBullet can schedule its delayed removal once.
		m_bRemovable = false;
		Random rnd = new Random();
		// Tags are enum ordinals offset by 95; bombs start at rest and take all their speed from
		// gravity in onTime.
		if( getTag() == ShootMummy.TAG.HELICOPTER_BOMB_TAG.ordinal() + 95 || getTag() == ShootMummy.TAG.FLIGHT_BOMB_TAG.ordinal() + 95 )
			m_fVelY = 0;
		else		
			if(getTag() == ShootMummy.TAG.GRENADE_TAG.ordinal() + 95) {				
				// Each rnd.nextInt(10) % 5 + 1 gives 1 to 5, so x runs from 1 * SCALE_X (value 1)
				// down to -7 * SCALE_X (value 5), and y runs from 23 to 35 times SCALE_Y. The
				// result is an upward throw, mostly to the left.
				m_ptVel = CGPoint.ccp(-(rnd.nextInt(10) % 5 +1) * 2 * ShootMummy.SCALE_X + 3 * ShootMummy.SCALE_X, (rnd.nextInt(10) % 5 + 1) * 3 * ShootMummy.SCALE_Y + 20 * ShootMummy.SCALE_Y);
			}
			else {				
				// Converts the sprite's rotation from degrees with PI / 180 and scales it to
				// BULLET_SPEED along that heading; rotation 180 gives (-BULLET_SPEED, about 0) and
				// rotation 0 gives (BULLET_SPEED, 0).
				m_ptVel = CGPoint.ccp(ShootMummy.BULLET_SPEED * (float)Math.cos(getRotation() * ShootMummy.PI / 180), ShootMummy.BULLET_SPEED * (float) Math.sin(getRotation() * ShootMummy.PI / 180));
				// Cocos2d rotation turns clockwise while the y axis points up, so y is negated for
				// the velocity to match the drawn heading.
				m_ptVel = CGPoint.ccp(m_ptVel.x, -m_ptVel.y);
				
			}
		// The method is looked up by its name at run time, so renaming onTime breaks the schedule.
		// Motion is applied per tick and ignores dt, so speed follows the tick rate.
		schedule("onTime", 1.0f/30);
	}
	
    public void onTime(float dt)
    {
       // While paused or after game over the tick does nothing, including the removal check at the
       // end, so deleted projectiles stay on the layer until play resumes.
       if(ShootMummy.g_bGameOver || ShootMummy.g_bGamePaused)
        		return;
       
       if (getTag() == ShootMummy.TAG.HELICOPTER_BOMB_TAG.ordinal() + 95 || getTag() == ShootMummy.TAG.FLIGHT_BOMB_TAG.ordinal() + 95)
        {
            m_fVelY += ShootMummy.GRAVITY;
            setPosition(getPosition().x, getPosition().y-m_fVelY);
            
            // A one-shot trail sprite is added at the bomb's new position on every falling tick;
            // each plays 18 frames over 0.2 s and then calls GameLayerMummy's onEndExplosion with
            // itself.
            CCAnimation animation = CCAnimation.animation("enemyDieAnimation");
            
            for(int i=0;i<18;i++)
            {
                CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("helicopterminedown%04d.png", i + 1));
                animation.addFrame(sf);
            }
            
            
            CCAnimate ani = CCAnimate.action(0.2f, animation, false);
            
            
            CCSprite spr = CCSprite.sprite("helicopterminedown0001.png", true);
            GameLayerMummy.sharedInstance().m_drawLayer.addChild(spr);
            spr.setPosition(getPosition().x, getPosition().y - m_fVelY);
            
            spr.runAction( CCSequence.actions(ani,  CCCallFuncN.action_2(GameLayerMummy.sharedInstance(), "onEndExplosion")));
            
            // Reaching the hero's foot line stops the fall and stacks four one-shot animations at
            // the impact point (crash, smoke, blast, explosion), each ending in onEndExplosion.
            if(getPosition().y <= ShootMummy.HERO_FOOT_Y)
            {
                unschedule("onTime");
                
                //crash animation
                animation = CCAnimation.animation("enemyDieAnimation");
                
                for(int i=0;i<24;i++)
                {
                    CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("helicoptercrash_%04d.png", i + 1));
                    animation.addFrame(sf);
                }

                ani = CCAnimate.action(0.2f, animation, false);
                
                spr = CCSprite.sprite("helicoptercrash_0001.png", true);
                GameLayerMummy.sharedInstance().m_drawLayer.addChild(spr);
                // Shifts the effect up by half the bomb's scaled height so it is centred on the
                // body rather than on its position.
                spr.setPosition(CGPoint.ccpAdd(getPosition(), CGPoint.ccp(0,getContentSize().height * getScaleY()/2)));
                spr.runAction( CCSequence.actions(ani,  CCCallFuncN.action_2(GameLayerMummy.sharedInstance(), "onEndExplosion")));
                spr.setScaleX(5);
                
                //smoke animation
                animation = CCAnimation.animation("enemyDieAnimation");
                
                for(int i=0;i<18;i++)
                {
                    CCSpriteFrame sfq = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("helicoptercrashsmoke_%04d.png", i + 1));
                    animation.addFrame(sfq);
                }
                
                ani = CCAnimate.action(0.2f, animation, false);
                
                spr = CCSprite.sprite("helicoptercrashsmoke_0001.png", true);
                GameLayerMummy.sharedInstance().m_drawLayer.addChild(spr);
                spr.setPosition(CGPoint.ccpAdd(getPosition(), CGPoint.ccp(0,getContentSize().height * getScaleY()/2)));
                spr.runAction( CCSequence.actions(ani,  CCCallFuncN.action_2(GameLayerMummy.sharedInstance(), "onEndExplosion")));
                spr.setScaleX(1);
                spr.setScaleY(1);
                
                //blast animation
                
                animation = CCAnimation.animation("enemyDieAnimation");
                
                for(int i=0;i<14;i++)
                {
                    CCSpriteFrame sfx = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("helicoptercrashblast_%04d.png", i + 1));
                    animation.addFrame(sfx);
                }
                
                ani = CCAnimate.action(0.2f, animation, false);
                
                spr = CCSprite.sprite("helicoptercrashblast_0001.png", true);
                GameLayerMummy.sharedInstance().m_drawLayer.addChild(spr);
                spr.setPosition(CGPoint.ccpAdd(getPosition(), CGPoint.ccp(0,getContentSize().height * getScaleY()/2)));
                spr.runAction( CCSequence.actions(ani,  CCCallFuncN.action_2(GameLayerMummy.sharedInstance(), "onEndExplosion")));
                spr.setScaleX(1);
                spr.setScaleY(1);
                
                //last explosion
                animation = CCAnimation.animation("enemyDieAnimation");
                
                for(int i=0;i<19;i++)
                {
                    CCSpriteFrame sfcom = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("commonexplosion%04d.png", i + 1));
                    animation.addFrame(sfcom);
                }
                
                ani = CCAnimate.action(0.2f, animation, false);
                
                spr = CCSprite.sprite("commonexplosion0001.png", true);
                GameLayerMummy.sharedInstance().m_drawLayer.addChild(spr);
                spr.setPosition(CGPoint.ccpAdd(getPosition(), CGPoint.ccp(0,getContentSize().height * getScaleY()/2)));
                spr.runAction( CCSequence.actions(ani,  CCCallFuncN.action_2(GameLayerMummy.sharedInstance(), "onEndExplosion")));
                spr.setScaleX(3);
                spr.setScaleY(3);
                
                if(getTag() == ShootMummy.TAG.HELICOPTER_BOMB_TAG.ordinal() + 95)
                {
                    // Damage applies only when none of the hero's three special shield flags is
                    // set.
                    if(GameLayerMummy.sharedInstance().m_hero.m_bEspecialShield[2] == false && GameLayerMummy.sharedInstance().m_hero.m_bEspecialShield[0] == false && GameLayerMummy.sharedInstance().m_hero.m_bEspecialShield[1] == false)
                    {
                        // The bomb box is in screen coordinates (the layer's x is added) and is
                        // padded by 20 scaled units on each side. The hero box starts half a
                        // scaled width left of the hero's position and rises by its scaled height.
                        CGRect rBomb = CGRect.make(getPosition().x + GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x - getContentSize().width * getScaleX()/2 -20 * ShootMummy.SCALE_X, getPosition().y-getContentSize().height * getScaleY()/2-20 * ShootMummy.SCALE_Y, getContentSize().width * getScaleX() + 40 * ShootMummy.SCALE_X, getContentSize().height * getScaleY() + 40 * ShootMummy.SCALE_Y);
                        CGRect rHero = CGRect.make(GameLayerMummy.sharedInstance().m_hero.getPosition().x - GameLayerMummy.sharedInstance().m_hero.getContentSize().width * GameLayerMummy.sharedInstance().m_hero.getScaleX()/2, GameLayerMummy.sharedInstance().m_hero.getPosition().y, GameLayerMummy.sharedInstance().m_hero.getContentSize().width * GameLayerMummy.sharedInstance().m_hero.getScaleX(), GameLayerMummy.sharedInstance().m_hero.getContentSize().height * GameLayerMummy.sharedInstance().m_hero.getScaleY());
                        
                        if (CGRect.intersects(rBomb, rHero))
                        {
                            // the bomb takes half of the hero's remaining life
                            ShootMummy.g_nHeroLife -= ShootMummy.g_nHeroLife/2;
    
                            GameLayerMummy.sharedInstance().m_hero.flyHeroByBomb();
                        }
                    }
                }
                else if(getTag() == ShootMummy.TAG.FLIGHT_BOMB_TAG.ordinal() + 95)
                {
                    
                    // Walks a snapshot of the layer's children, so the explosion sprites that
                    // dieEnemy adds to the same layer are not visited; every EnemyMummy tagged
                    // ENEMY1 to ENEMY3 dies.
                    for(CCNode someEnemy : new ArrayList<CCNode>(GameLayerMummy.sharedInstance().m_drawLayer.getChildren())) {
                      
                        if (someEnemy.getClass() == EnemyMummy.class) {
                            if(someEnemy.getTag() >= ShootMummy.ENEMY_TAG.ENEMY1_TAG.ordinal() + 50  && someEnemy.getTag() <= ShootMummy.ENEMY_TAG.ENEMY3_TAG.ordinal() + 50)
                            {
                                ((EnemyMummy)someEnemy).dieEnemy();
                            }
                        }
                    }
                }
                
                // Marking the bomb deleted lets the check at the end of this same tick remove it.
                setTag(ShootMummy.TAG.DELETED_TAG.ordinal() + 95);
                //sound
                GameLayerMummy.sharedInstance().activity.playSystemEffect(ShootMummy.EFFECT_ID.E_HELICOPTER_BOMB);
            }
        }
        else if(getTag() == ShootMummy.TAG.GRENADE_TAG.ordinal() + 95) {
            
            m_ptVel = CGPoint.ccp(m_ptVel.x + 0.3f * ShootMummy.SCALE_X,  m_ptVel.y - 2.8f * ShootMummy.SCALE_Y);
            CGPoint position = CGPoint.ccpAdd(getPosition(), m_ptVel);
            setPosition(position);
        }
        else {
            CGPoint position = CGPoint.ccpAdd(getPosition(), m_ptVel);
            setPosition(position);
        }

        // x becomes screen x by adding the scrolling layer's offset, while y is compared as it
        // stands; leaving the DEFAULT_WIDTH by DEFAULT_HEIGHT area retires the projectile.
        if(getPosition().x + GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x < 0 || getPosition().x + GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x > ShootMummy.DEFAULT_WIDTH || getPosition().y < 0 || getPosition().y > ShootMummy.DEFAULT_HEIGHT)
        {
            setTag(ShootMummy.TAG.DELETED_TAG.ordinal() + 95);
        }
        
        if(getTag() == ShootMummy.TAG.DELETED_TAG.ordinal() + 95)
        {
            // Stops ticking and detaches the sprite; cleanup true also stops its running actions.
            unschedule("onTime");
            
            removeFromParentAndCleanup(true);
        }
    }
    
    /**
     * Keeps a hit machine-gun bullet alive for 0.3 s before retiring it; the flag makes later
     * calls within that window do nothing.
     */
    public void removeMachineGunBullet()
    {
    	if(!m_bRemovable)
    	{
    		m_bRemovable = true;
    		schedule("onRemoveMe", 0.3f);
    	}
    		
    }
    
    /**
     * Runs once, since it unschedules itself; it only tags the bullet and leaves removal to the
     * next onTime tick that is not paused.
     */
    public void onRemoveMe(float dt)
    {
    	unschedule("onRemoveMe");
		setTag(ShootMummy.TAG.DELETED_TAG.ordinal() + 95);
    }
    
    /**
     * Drops textures that are no longer referenced from the shared cache as the sprite leaves the
     * scene, then runs the normal exit.
     */
    @Override
    public void onExit()
    {    	
	    CCTextureCache.sharedTextureCache().removeUnusedTextures();
	    super.onExit();
    }
}
