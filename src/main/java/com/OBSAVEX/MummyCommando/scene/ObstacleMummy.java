/*
 * A hazard sprite that moves with the game's draw layer and checks every frame whether it overlaps
 * the hero. initWithType picks one of three textures and starts onTime at about 30 calls per
 * second. onTime marks the obstacle deleted once it is 40 scaled units past the left screen edge,
 * and otherwise runs checkHeroAndMe. On contact the obstacle hides itself, plays a blast sound and
 * adds two explosion sprites to the draw layer. Unless the hero has a shield, it stops the hero
 * and schedules onKillHero. The deleted marker tag is shared state: once it is set, both the
 * collision test and the timer stop.
 */
package com.OBSAVEX.MummyCommando.scene;

import com.OBSAVEX.MummyCommando.ShootMummy;
import com.OBSAVEX.MummyCommando.TitleActivityMummy;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class ObstacleMummy extends CCSprite
{
	/**
	 * Texture choice 0, 1 or 2 as passed to initWithType; it is read again when the obstacle
	 * explodes.
	 */
	int m_nType;
	/**
	 * Plays the blast sound; it is set in initWithType, so that method must run before the
	 * scheduled timer fires.
	 */
	TitleActivityMummy m_activity;
	CCAnimate m_animDie;
	
	/**
	 * Must be called after construction, because before it the sprite has no texture and no timer.
	 * Type 0 loads the mine image, and types 1 and 2 load the two obstacle images.
	 */
	public void initWithType(TitleActivityMummy activity, int nType)
	{
		m_activity = activity;
		String strName = "";
		if(nType == 0)		strName = "mine_0002.png";
		else if(nType == 1)	strName = "obstacle2.png";
		else if(nType == 2)	strName = "obstacle3.png";

		
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(strName);
		this.setTexture(texture);
		// The texture rect covers the whole image, so content size equals texture size, and the
		// collision box in checkHeroAndMe is built from it.
		this.setTextureRect(0, 0, texture.getContentSize().width, texture.getContentSize().height, false);
		
		m_nType = nType;
		
		// Starts with tag 1111; any tag other than the deleted marker counts as live for the
		// checks below.
		setTag(1111);
		
		// Calls come 1/30f seconds apart, so there are roughly 30 collision checks per second.
		schedule("onTime", 1/30f);
	}

	public void onTime(float dt)
	{
		// While the pause or game-over flag is set, the obstacle neither expires nor collides.
		if(ShootMummy.g_bGamePaused || ShootMummy.g_bGameOver)		return;
		// Screen x is position.x plus the draw layer's x, so this tests screen x below
		// -40*SCALE_X. Example with layer x -1000 and SCALE_X 1: an obstacle at 950 has screen x
		// -50, which is past the limit, so it is marked deleted.
		if(this.getPosition().x < -GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x - 40 * ShootMummy.SCALE_X)
			this.setTag(95 + ShootMummy.TAG.DELETED_TAG.ordinal());
		
		checkHeroAndMe();
		
		// This runs after the collision test, so a hit in this frame also stops the timer;
		// changing the tag alone does not detach the sprite from its parent.
		if(this.getTag() == 95 + ShootMummy.TAG.DELETED_TAG.ordinal())
			this.unschedule("onTime");
	}
	
	/**
	 * checkHeroAndMe schedules this 0.6 seconds after an unshielded hit, and unscheduling it first
	 * makes it fire only once. Removing the sprite with cleanup also drops its remaining
	 * schedules.
	 */
	public void onKillHero(float dt)
	{
		unschedule("onKillHero");
		ShootMummy.g_nHeroLife = 0;
		removeFromParentAndCleanup(true);
	}	

	void checkHeroAndMe()
	{
		if(this.getTag() == 95 + ShootMummy.TAG.DELETED_TAG.ordinal())		return;
		
		// Obstacle box in screen space: x is shifted by the draw layer offset to match the hero's
		// coordinates and inset 10 scaled units on each side. Example with width 100, scale 1,
		// SCALE 1, position x 300 and layer x -200: the origin x is 300-200-50+10 = 60 and the
		// width is 80.
		CGRect rMe = CGRect.make(this.getPosition().x + GameLayerMummy.sharedInstance().m_drawLayer.getPosition().x - this.getContentSize().width * this.getScaleX() / 2 + 10 * ShootMummy.SCALE_X,
				this.getPosition().y + 10 * ShootMummy.SCALE_Y,
				this.getContentSize().width * this.getScaleX() - 20 * ShootMummy.SCALE_X,
				this.getContentSize().height * this.getScaleY() - 20 * ShootMummy.SCALE_Y);
		// The hero box is inset 40 scaled units per side, so contact must reach well into the
		// sprite. Math.abs keeps the width positive when the hero is flipped by a negative scaleX.
		CGRect rHero = CGRect.make(GameLayerMummy.sharedInstance().m_hero.getPosition().x - GameLayerMummy.sharedInstance().m_hero.getContentSize().width * Math.abs(GameLayerMummy.sharedInstance().m_hero.getScaleX()) / 2 + 40 * ShootMummy.SCALE_X,
				GameLayerMummy.sharedInstance().m_hero.getPosition().y + 40 * ShootMummy.SCALE_Y,
				GameLayerMummy.sharedInstance().m_hero.getContentSize().width * Math.abs(GameLayerMummy.sharedInstance().m_hero.getScaleX()) - 80 * ShootMummy.SCALE_X,
				GameLayerMummy.sharedInstance().m_hero.getContentSize().height * GameLayerMummy.sharedInstance().m_hero.getScaleY() - 80 * ShootMummy.SCALE_Y);
		if(CGRect.intersects(rMe, rHero))
		{
			// The obstacle is hidden and tagged deleted at once, so the next onTime neither
			// collides again nor keeps the timer running.
			this.setVisible(false);
			this.setTag(95 + ShootMummy.TAG.DELETED_TAG.ordinal());			
			m_activity.playSystemEffect(ShootMummy.EFFECT_ID.E_HELICOPTER_BOMB);
			if(m_nType == 0)
			{
				// Frames mineblast0001 to mineblast0019 are read from the shared sprite frame
				// cache, so they must already be loaded there.
				CCAnimation animation = CCAnimation.animation("mine_explosion");
				for (int i = 0; i < 19; i++)
				{
					CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("mineblast%04d.png", i+1));
					animation.addFrame(sf);
				}
				
				CCAnimate ani = CCAnimate.action(0.2f, animation, false);
				CCSprite spr = CCSprite.sprite("mineblast0001.png", true);
				GameLayerMummy.sharedInstance().m_drawLayer.addChild(spr);
				// Placed at the obstacle's position raised by half its scaled height. Because the
				// sprite goes onto the draw layer, the obstacle's layer coordinates are used
				// without the screen shift.
				spr.setPosition(CGPoint.ccpAdd(this.getPosition(), CGPoint.ccp(0, this.getContentSize().height * this.getScaleY() / 2)));
				// When the animation finishes, CCCallFuncN calls onEndExplosion on the game layer
				// and passes this sprite.
				spr.runAction(CCSequence.actions(ani, CCCallFuncN.action_2(GameLayerMummy.sharedInstance(), "onEndExplosion")));
				
				spr.setScaleX(2);
				spr.setScaleY(2);
				
				// A second explosion built from commonexplosion frames and scaled to 3 against the
				// blast's 2; it is added after the blast, so it draws on top.
				CCAnimation animationcommon = CCAnimation.animation( "mine_explosion");
				for (int i = 0; i < 19; i++)
				{
					CCSpriteFrame sfcom = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("commonexplosion%04d.png", i + 1));
					animationcommon.addFrame(sfcom);
				}

				CCAnimate anicomn = CCAnimate.action(0.2f, animationcommon, false);
				CCSprite sprComn = CCSprite.sprite("commonexplosion0001.png", true);
				GameLayerMummy.sharedInstance().m_drawLayer.addChild(sprComn);
				sprComn.setPosition(CGPoint.ccpAdd(this.getPosition(), CGPoint.ccp(0, this.getContentSize().height * this.getScaleY() / 2)));
				sprComn.runAction(CCSequence.actions(anicomn, CCCallFuncN.action_2(GameLayerMummy.sharedInstance(), "onEndExplosion")));

				sprComn.setScaleX(3);
				sprComn.setScaleY(3);
			}
			else
			{
				// Types 1 and 2 get the same two explosions as the mine.
				CCAnimation animation = CCAnimation.animation("mine_explosion");
				for (int i = 0; i < 19; i++)
				{
					CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("mineblast%04d.png", i+1));
					animation.addFrame(sf);
				}
				
				CCAnimate ani = CCAnimate.action(0.2f, animation, false);
				CCSprite spr = CCSprite.sprite("mineblast0001.png", true);
				GameLayerMummy.sharedInstance().m_drawLayer.addChild(spr);
				spr.setPosition(CGPoint.ccpAdd(this.getPosition(), CGPoint.ccp(0, this.getContentSize().height * this.getScaleY() / 2)));
				spr.runAction(CCSequence.actions(ani, CCCallFuncN.action_2(GameLayerMummy.sharedInstance(), "onEndExplosion")));
				
				spr.setScaleX(2);
				spr.setScaleY(2);
				
				CCAnimation animationcommon = CCAnimation.animation( "mine_explosion");
				for (int i = 0; i < 19; i++)
				{
					CCSpriteFrame sfcom = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("commonexplosion%04d.png", i + 1));
					animationcommon.addFrame(sfcom);
				}

				CCAnimate anicomn = CCAnimate.action(0.2f, animationcommon, false);
				CCSprite sprComn = CCSprite.sprite("commonexplosion0001.png", true);
				GameLayerMummy.sharedInstance().m_drawLayer.addChild(sprComn);
				sprComn.setPosition(CGPoint.ccpAdd(this.getPosition(), CGPoint.ccp(0, this.getContentSize().height * this.getScaleY() / 2)));
				sprComn.runAction(CCSequence.actions(anicomn, CCCallFuncN.action_2(GameLayerMummy.sharedInstance(), "onEndExplosion")));
				
				sprComn.setScaleX(3);
				sprComn.setScaleY(3);
			}
			// The normal shield or any of the three special shields saves the hero; the obstacle
			// is destroyed either way.
			if(!GameLayerMummy.sharedInstance().m_hero.m_bShield && !GameLayerMummy.sharedInstance().m_hero.m_bEspecialShield[0]&& !GameLayerMummy.sharedInstance().m_hero.m_bEspecialShield[1] && !GameLayerMummy.sharedInstance().m_hero.m_bEspecialShield[2])
			{
				// Stops the hero at once; the hero's life is zeroed only when onKillHero runs.
				GameLayerMummy.sharedInstance().m_hero.m_bStop = true;
				this.schedule("onKillHero", 0.6f);
			}
		}
	}

	@Override
	public void onExit() {
		// Releases children and unused textures before the base class exit runs.
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		
		super.onExit();
	}
}
