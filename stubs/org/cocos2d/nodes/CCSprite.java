// Stand-in for the cocos2d-android engine (org.cocos2d): a node showing part of a texture; its
// content size is the texture rect's.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
    private CCTexture2D texture_;
    private CGRect rect_ = CGRect.make(0, 0, 0, 0);

    public CCSprite() {
        setAnchorPoint(0.5f, 0.5f);
    }

    public CCSprite(String file) {
        this();
        setTexture(CCTextureCache.sharedTextureCache().addImage(file));
        setTextureRect(0, 0, texture_.getContentSize().width, texture_.getContentSize().height, false);
    }

    public static CCSprite sprite(String file) {
        return new CCSprite(file);
    }

    /** A sprite showing a frame registered with the sprite frame cache. */
    public static CCSprite sprite(String frameName, boolean isFrame) {
        CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(frameName);
        CCSprite sprite = new CCSprite();
        sprite.setTexture(frame.getTexture());
        sprite.setTextureRect(frame.getRect());
        return sprite;
    }

    public void setTexture(CCTexture2D texture) {
        texture_ = texture;
    }

    public CCTexture2D getTexture() {
        return texture_;
    }

    public void setTextureRect(CGRect rect) {
        setTextureRect(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height, false);
    }

    /**
     * The rotated flag is ignored in this stub, unlike cocos2d, where it marks a rect that is
     * stored turned in the texture.
     */
    public void setTextureRect(float x, float y, float w, float h, boolean rotated) {
        rect_ = CGRect.make(x, y, w, h);
        setContentSize(CGSize.make(w, h));
    }

    public CGRect getTextureRect() {
        return CGRect.make(rect_.origin.x, rect_.origin.y, rect_.size.width, rect_.size.height);
    }
}
