/*
 * Root layer that scales its content from the 2048x1536 design size in ShootMummy to the
 * director's actual window size, and keeps the owning activity.
 */
package com.OBSAVEX.MummyCommando;

import android.app.Activity;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class BaseLayerMummy extends CCLayer {

	public TitleActivityMummy activity = null;

	public BaseLayerMummy(Activity target)	// base layer scale setting
	{
		CGSize winSize = CCDirector.sharedDirector().winSize();
		// Float division gives the scale factor, so a 1024-wide window yields 0.5. These are
		// shared statics, and each new layer overwrites them.
		ShootMummy.SCALE_WIDTH = winSize.width / ShootMummy.DEFAULT_WIDTH;
		ShootMummy.SCALE_HEIGHT = winSize.height / ShootMummy.DEFAULT_HEIGHT;
		
		// The cast throws ClassCastException unless the activity passed in is a
		// TitleActivityMummy.
		activity = (TitleActivityMummy) target;
	
		setScale(this);
		
		setAnchorPoint(0, 0);
		setPosition(0, 0);
	}
	
	protected void setScale(CCNode node)
	{
		node.setScaleX(ShootMummy.SCALE_WIDTH);
		node.setScaleY(ShootMummy.SCALE_HEIGHT);
	}
}
