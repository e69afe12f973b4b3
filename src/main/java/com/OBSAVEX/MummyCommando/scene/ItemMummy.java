/*
 * Spawns a pickup sprite that flies in from a random side of the visible area and bobs near the
 * top until a hero bullet hits it, then falls to the hero's foot level. initItem picks the item
 * type (kept as the node tag), texture, start point and velocity, then schedules onTime at 30
 * ticks per second. onTime moves the sprite and runs checkHeroBulletAndMe while it is still
 * flying. It removes the node once the node is tagged deleted or has left the view.
 */
package com.OBSAVEX.MummyCommando.scene;

import com.OBSAVEX.MummyCommando.ShootMummy;

import java.util.Random;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.utils.javolution.MathLib;

public class ItemMummy extends CCSprite {

    /**
     * Set once the falling item reaches foot level; after that onTime stops moving it.
     */
    boolean  m_bDropped;
    /**
     * Set by a bullet hit; switches onTime from bobbing to falling and ends further hit tests.
     */
    boolean  m_bDropping;
    /**
     * Displacement added to the position on every tick, in scaled screen units.
     */
    CGPoint  m_ptVel;

    public void initItem()
    {
        m_bDropped = false;
        m_bDropping = false;
        Random rnd = new Random();
        // The type is stored in the tag as 40 plus an offset below ITEM_COUNT's ordinal, and the
        // texture lookup below subtracts the 40 again.
        int nItemType = rnd.nextInt(10) % ShootMummy.ITEM_TAG.ITEM_COUNT.ordinal() + 40;
        if(GameLayerMummy.sharedInstance().m_hero.m_bShield || GameLayerMummy.sharedInstance().m_hero.m_bEspecialShield[0]
                || GameLayerMummy.sharedInstance().m_hero.m_bEspecialShield[1] || GameLayerMummy.sharedInstance().m_hero.m_bEspecialShield[2])
        {
            // While any shield is active the offset comes from MathLib.random(1, 3), so offset 0
            // is never chosen.
            nItemType = MathLib.random(1, 3) + 40;
        }
        // This is checked after the shield case, so a selected gun overrides that choice.
        if(ShootMummy.g_nSelectedGunIndex > 0)
        {
            nItemType = MathLib.random(0, 2) + 40;
            // Bumping each value above the bullet-upgrade slot b means the offset b+1 is never
            // produced: larger values become b+2 or more.
            if(nItemType > ShootMummy.ITEM_TAG.BULLET_UPGRADE_ITEM_TAG.ordinal() + 40)
            {
                nItemType++;
            }
        }
        setTag(nItemType);
        setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
        // The texture number is offset plus 1, so tag 40 loads item1.png.
        CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(String.format("item%d.png", nItemType + 1 - 40));
        setTexture(texture);
        setTextureRect(CGRect.make(0, 0, texture.getContentSize().width, texture.getContentSize().height));
        
        // A coin flip picks the side. Subtracting the draw layer's x puts the start point 20
        // scaled units past the visible right or left edge in the draw layer's coordinates, with x
        // velocity pointing inward.
        if(rnd.nextInt(10) % 2 == 0)
        {
            setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH - GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x + 20.0f * ShootMummy.SCALE_X, ShootMummy.DEFAULT_HEIGHT - 60.0f * ShootMummy.SCALE_Y));
             m_ptVel = CGPoint.ccp(-5.0f * ShootMummy.SCALE_X, 2.0f * ShootMummy.SCALE_Y);
        }
        else
        {
             setPosition(CGPoint.ccp(-GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x - 20.0f * ShootMummy.SCALE_X, ShootMummy.DEFAULT_HEIGHT - 60.0f * ShootMummy.SCALE_Y));
            m_ptVel = CGPoint.ccp(5.0f * ShootMummy.SCALE_X, 2.0f * ShootMummy.SCALE_Y);
        }

        schedule("onTime", 1.0f/30.0f);
    }
    public void onTime(float dt)
    {
        if(!m_bDropped)
        {
            setPosition(CGPoint.ccpAdd(getPosition(), m_ptVel));
        
            if(!m_bDropping)
            {
                // Reversing y whenever the item leaves the band between 80 and 40 scaled units
                // below the top keeps it bobbing: starting 60 below the top and rising 2 per tick,
                // it turns after about 10 ticks.
                if(getPosition().y < ShootMummy.DEFAULT_HEIGHT - 80.0f * ShootMummy.SCALE_Y)
                    m_ptVel = CGPoint.ccp(m_ptVel.x, -m_ptVel.y);
                if(getPosition().y > ShootMummy.DEFAULT_HEIGHT - 40.0f * ShootMummy.SCALE_Y)
                    m_ptVel = CGPoint.ccp(m_ptVel.x, -m_ptVel.y);
                checkHeroBulletAndMe();
            }
            else
            {
                // Falls 6 scaled units per tick until just above HERO_FOOT_Y, then stays put.
                if(getPosition().y < ShootMummy.HERO_FOOT_Y + 10.0f * ShootMummy.SCALE_Y)
                {
                    m_bDropped = true;
                }
            }
        }
        // Runs in every state, after the move, so a landed item is also removed once scrolling
        // leaves it more than 20 scaled units outside the view.
        if(getPosition().x > ShootMummy.DEFAULT_WIDTH - GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x + 20.0f * ShootMummy.SCALE_X
           || getPosition().x < -GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x - 20.0f * ShootMummy.SCALE_X)
        {
            setTag(ShootMummy.TAG.DELETED_TAG.ordinal() + 95);
        }
        // Tested apart from the bounds check, so any node carrying the deleted tag is unscheduled
        // and removed here.
        if(getTag() == ShootMummy.TAG.DELETED_TAG.ordinal() + 95)
        {
            unschedule("onTime");
            removeFromParentAndCleanup(true);
        }
    }

    public void checkHeroBulletAndMe()
    {
        if(getTag() == ShootMummy.TAG.DELETED_TAG.ordinal() + 95) return;
        if(m_bDropping) return;
        
        for (CCNode s : GameLayerMummy.sharedInstance().m_drawLayer.getChildren()) {
            if(s.getTag() == ShootMummy.TAG.HERO_BULLET_TAG.ordinal() + 95)
            {
                // The hit box matches the bottom-centre anchor set in initItem: it spans half the
                // scaled width on each side of x and rises from y by the scaled height.
                CGRect rMe = CGRect.make(getPosition().x - getContentSize().width * getScaleX() / 2, getPosition().y , getContentSize().width * getScaleX(), getContentSize().height * getScaleY());
                if(CGRect.containsPoint(rMe, s.getPosition()))
                {
                    // hit by a hero bullet: start falling
                    m_bDropping = true;
                    // The first bullet inside the box is enough to start the fall; the item drifts
                    // slightly right while falling.
                    m_ptVel = CGPoint.ccp(0.5f * ShootMummy.SCALE_X, -6.0f * ShootMummy.SCALE_Y);
                    return;
                }
            }
            
        }     
    }
    
    @Override
    public void onExit()
    {
        // Stops actions and purges textures that are no longer in use before the base exit runs.
        stopAllActions();
        CCTextureCache.sharedTextureCache().removeUnusedTextures();
        super.onExit();
    }
}
