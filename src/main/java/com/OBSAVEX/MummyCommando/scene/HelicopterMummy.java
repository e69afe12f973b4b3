/*
 * Drives one enemy aircraft that crosses the screen: type 0 is a helicopter that can be shot down,
 * and type 1 is a flight that only passes and bombs. initType must be called after construction;
 * it picks the sprite, side, height and speed, builds a health bar child and starts a 30 Hz timer.
 * Each tick, onTime moves the sprite, drops a single bomb when it passes over the hero, tests hero
 * bullets through checkHeroBulletAndMe, and removes the sprite once it is tagged deleted. The draw
 * layer, hero and animations come from the shared game layer instance, and the pause, game-over,
 * gun and coin state comes from static fields.
 */
package com.OBSAVEX.MummyCommando.scene;

import com.OBSAVEX.MummyCommando.ShootMummy;
import com.OBSAVEX.MummyCommando.TitleActivityMummy;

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
import org.cocos2d.utils.javolution.MathLib;

public class HelicopterMummy extends CCSprite {
    TitleActivityMummy m_activity;
    int m_nType;
    /**
     * Current and starting life; their ratio sets the health bar's width each tick.
     */
    int m_nLife;
    int m_nInitLife;
    int m_nTick;
    /**
     * Set once the bomb is dropped, so each aircraft bombs at most once.
     */
    boolean m_bShoot;
    float m_fVel;
    CCSprite m_sprHpBar;
    float m_fHpBarWidth;
    float m_fHpBarHeight;

    public void initType(final TitleActivityMummy activity, int _nType) {
        m_nType = _nType;
        m_activity = activity;
        m_bShoot = false;
        m_nLife = 5;
        m_nInitLife = 5;
        m_nTick = 0;
        String strName = "helicopter0001.png";
        if (m_nType == 1) {
            strName = "flight1.png";
        }
        CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(strName);
        setTexture(texture);
        setTextureRect(0, 0, texture.getContentSize().width, texture.getContentSize().height, false);
        if (m_nType == 0) {
            runAction(CCRepeatForever.action(GameLayerMummy.sharedInstance().m_animHelicopter));
        } else if (m_nType == 1) {
            runAction(CCRepeatForever.action(GameLayerMummy.sharedInstance().m_animFlight));
        }
        float fY = ShootMummy.DEFAULT_HEIGHT - 60 * ShootMummy.SCALE_Y;
        if (m_nType == 1) {
            // Flights start 50 scaled units below the top and drop by a random number of 25-unit
            // steps.
            fY = ShootMummy.DEFAULT_HEIGHT - 50 * ShootMummy.SCALE_Y - MathLib.random(0, 4) * 25 * ShootMummy.SCALE_Y;
        }
        // Subtracting the draw layer's x offset turns a screen x of 40 units past the left edge
        // into draw-layer coordinates, the same space the removal test in onTime uses.
        setPosition(-40 * ShootMummy.SCALE_X - GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x, fY);
        // Speed is per tick: at 30 ticks a second, a helicopter moves 12.4 × 30 = 372 scaled units
        // a second, while flights move 4 plus a random even number of units.
        m_fVel = 12.4f * ShootMummy.SCALE_X;
        if (m_nType == 1) {
            m_fVel = 4.0f * ShootMummy.SCALE_X + MathLib.random(0, 3) * ShootMummy.SCALE_X * 2.0f;
        }
        int nDirection = 1;
        // On a coin flip the sprite starts 40 units past the right edge instead, flies left with
        // negated speed and is mirrored by the negative x scale.
        if (MathLib.random(0, 1) == 0) {
            nDirection = -1;
            setPosition(40 * ShootMummy.SCALE_X - GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x + ShootMummy.DEFAULT_WIDTH, fY);
            m_fVel *= -1;
        }
        setScaleX(getScaleX() * nDirection);
        setTag(22222);

        // The bar is stretched to the sprite's current width, which is negative when mirrored, and
        // made 5 scaled units tall.
        m_fHpBarWidth = getContentSize().width * getScaleX();
        m_fHpBarHeight = 5 * ShootMummy.SCALE_Y;
        m_sprHpBar = CCSprite.sprite("health.png");
        m_sprHpBar.setScaleX(m_fHpBarWidth / (m_sprHpBar.getScaleX() * m_sprHpBar.getContentSize().width));
        m_sprHpBar.setScaleY(m_fHpBarHeight / (m_sprHpBar.getScaleY() * m_sprHpBar.getContentSize().height));
        m_sprHpBar.setAnchorPoint(CGPoint.ccp(0.0f, 0.5f));
        m_sprHpBar.setPosition(0.0f, -5 * ShootMummy.SCALE_Y);
        addChild(m_sprHpBar);
        // These are then replaced by the bar texture's own size, because onTime crops the texture
        // rect in texture units while the scale set above stretches it; at 3 of 5 life the rect is
        // 60% of the texture.
        m_fHpBarWidth = m_sprHpBar.getContentSize().width;
        m_fHpBarHeight = m_sprHpBar.getContentSize().height;

        // For a mirrored sprite the bar's scale is negative too, so its anchor is moved to the far
        // end of the content to keep it over the body.
        if (getScaleX() < 0.0f) {
            m_sprHpBar.setPosition(-getContentSize().width * getScaleX(), -5 * ShootMummy.SCALE_Y);
        }

        // Enlarging the sprite after the bar is sized also enlarges the bar, since it is a child.
        setScaleX(getScaleX() * 4.0f);
        setScaleY(getScaleY() * 4.0f);
        schedule("onTime", 1 / 30.0f);
    }

    public void onTime(float dt) {
        // While paused or after game over, the timer stays scheduled but does nothing, so the
        // aircraft freezes in place.
        if (ShootMummy.g_bGamePaused || ShootMummy.g_bGameOver) {
            return;
        }
        m_nTick++;
        // Every 30th tick, about once a second, plays the approach sound for this type.
        if (m_nTick % 30 == 0) {
            if (m_nType == 0) {
                m_activity.playSystemEffect(ShootMummy.EFFECT_ID.E_COME_HELICOPTER);
            } else {
                m_activity.playSystemEffect(ShootMummy.EFFECT_ID.E_COME_FLIGHTER);
            }

        }

        m_sprHpBar.setTextureRect(0, 0, m_nLife * m_fHpBarWidth / m_nInitLife, m_fHpBarHeight, false);
        // Adding the draw layer offset gives the aircraft's screen x, which is compared with the
        // hero's x.
        float fDelta = Math.abs(getPosition().x + GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x - GameLayerMummy.sharedInstance().m_hero.getPosition().x);
        // The trigger range is 40 scaled units plus a random multiple of 5, re-rolled every tick;
        // a roll of 3 gives 55 units.
        if (fDelta < 40 * ShootMummy.SCALE_X + MathLib.random(1, 5) * 5 * ShootMummy.SCALE_X && !m_bShoot) {
            m_bShoot = true;
            BulletMummy b = new BulletMummy("helicopter_bomb.png");
            GameLayerMummy.sharedInstance().m_drawLayer.addChild(b);
            if (m_nType == 0) {
                // Tags carry an offset of 95 on every enum ordinal, and every tag test must add
                // the same offset.
                b.setTag(ShootMummy.TAG.HELICOPTER_BOMB_TAG.ordinal() + 95);
            } else {
                b.setTag(ShootMummy.TAG.FLIGHT_BOMB_TAG.ordinal() + 95);
            }

            b.setPosition(getPosition());
            b.startBullet();
        }
        setPosition(getPosition().x + m_fVel, getPosition().y);
        // The removal margin of 60 units is wider than the 40-unit spawn offset, so a new aircraft
        // is not deleted on its first tick.
        if (getPosition().x < -60 * ShootMummy.SCALE_X - GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x
                || getPosition().x > 60 * ShootMummy.SCALE_X - GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x + ShootMummy.DEFAULT_WIDTH) {
            setTag(ShootMummy.TAG.DELETED_TAG.ordinal() + 95);
        }
        checkHeroBulletAndMe();
        // This is checked after the bullet test so that a kill there removes the sprite in the
        // same tick; the timer is unscheduled before removal.
        if (getTag() == ShootMummy.TAG.DELETED_TAG.ordinal() + 95) {
            unschedule("onTime");
            stopAllActions();
            removeFromParentAndCleanup(true);
        }
    }

    void checkHeroBulletAndMe() {
        // Flights cannot be damaged, and a sprite already tagged for removal is skipped.
        if (m_nType == 1)
            return;
        if (getTag() == ShootMummy.TAG.DELETED_TAG.ordinal() + 95)
            return;
        for (CCNode someBullet : GameLayerMummy.sharedInstance().m_drawLayer.getChildren()) {
            if (someBullet.getClass() != BulletMummy.class) {
                continue;
            }
            if (someBullet.getTag() != ShootMummy.TAG.HERO_BULLET_TAG.ordinal() + 95)
                continue;
            // The hit box is centred on the position and uses the absolute x scale, since mirrored
            // sprites have a negative one; only the bullet's position point is tested against it.
            CGRect rMe = CGRect.make(
                    getPosition().x - getContentSize().width * Math.abs(getScaleX()) / 2.0f,
                    getPosition().y - getContentSize().height * getScaleY()  / 2.0f,
                    getContentSize().width * Math.abs(getScaleX()),
                    getContentSize().height * getScaleY());
            if (CGRect.containsPoint(rMe, someBullet.getPosition())) {
                // Damage depends on the selected gun: 1 for guns 0 and 4, 5 for guns 1 and 2, 25
                // for gun 3, and none otherwise; with 5 life, gun 0 needs five hits and each other
                // listed gun needs one.
                if (ShootMummy.g_nSelectedGunIndex == 0 || ShootMummy.g_nSelectedGunIndex == 4)
                    m_nLife --;
                else if (ShootMummy.g_nSelectedGunIndex == 1 || ShootMummy.g_nSelectedGunIndex == 2) {
                    m_nLife -= 5;
                }
                else if (ShootMummy.g_nSelectedGunIndex == 3) {
                    m_nLife -= 25;
                }
                if (m_nLife <= 0) {
                    m_activity.playSystemEffect(ShootMummy.EFFECT_ID.E_BOSS_DIE);
                    setTag(ShootMummy.TAG.DELETED_TAG.ordinal() + 95);

                    //add animation when explosion
                    CCAnimation animationcommon = CCAnimation.animation("helicopter_explosion");

                    int i;
                    // Builds a 19-frame animation from commonexplosion0001.png to
                    // commonexplosion0019.png in the sprite frame cache, played over 0.2 seconds.
                    for (i = 0; i < 19; i++) {
                        CCSpriteFrame sfcom = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("commonexplosion%04d.png", i + 1));
                        animationcommon.addFrame(sfcom);
                    }
                    CCAnimate anicomn = CCAnimate.action(0.2f, animationcommon, false);
                    CCSprite sprComn  = CCSprite.sprite("commonexplosion0001.png", true);
                    GameLayerMummy.sharedInstance().m_drawLayer.addChild(sprComn);
                    sprComn.setPosition(CGPoint.ccpAdd(getPosition(), CGPoint.ccp(0, getContentSize().height * getScaleY()/2.0f)));
                    // When the animation ends, the explosion sprite is handed to the game layer's
                    // onEndExplosion.
                    sprComn.runAction(CCSequence.actions(anicomn,
                            CCCallFuncN.action_2(GameLayerMummy.sharedInstance(), "onEndExplosion")));
                    sprComn.setScaleX(3.0f);
                    sprComn.setScaleY(3.0f);


                    //add heli blast
                    CCAnimation animationheliblast = CCAnimation.animation("helicopter_explosion");

                    // A second, larger blast is built the same way from the helicopterblast frames
                    // and scaled by 4 instead of 3.
                    for (i = 0; i < 19; i++) {
                        CCSpriteFrame sfheli = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("helicopterblast%04d.png", i + 1));
                        animationheliblast.addFrame(sfheli);
                    }
                    CCAnimate aniheliblast = CCAnimate.action(0.2f, animationheliblast, false);
                    CCSprite sprheliblast  = CCSprite.sprite("helicopterblast0001.png", true);
                    GameLayerMummy.sharedInstance().m_drawLayer.addChild(sprheliblast);
                    sprheliblast.setPosition(CGPoint.ccpAdd(getPosition(), CGPoint.ccp(0, getContentSize().height * getScaleY()/2.0f)));
                    sprheliblast.runAction(CCSequence.actions(aniheliblast,
                            CCCallFuncN.action_2(GameLayerMummy.sharedInstance(), "onEndExplosion")));
                    sprheliblast.setScaleX(4.0f);
                    sprheliblast.setScaleY(4.0f);

                    // Each kill awards 100 coins and saves the settings at once.
                    ShootMummy.g_nCoin += 100;
                    m_activity.saveSettings();
                    // The killing bullet is tagged deleted, and returning ends the loop over the
                    // draw layer's children, which just gained two explosion sprites.
                    someBullet.setTag(ShootMummy.TAG.DELETED_TAG.ordinal() + 95);
                    return;
                }
            }
        }
    }

    @Override
    public void onExit() {
        super.onExit();
    }
}
