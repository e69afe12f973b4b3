// Stand-in for the cocos2d-android engine (org.cocos2d): steps a sprite through an animation's
// frames (texture and rect) over the duration.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
    private final CCAnimation animation;

    private CCAnimate(float duration, CCAnimation animation) {
        super(duration);
        this.animation = animation;
    }

    public static CCAnimate action(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
        // In this stub, restoreOriginalFrame is ignored; in the engine, true puts the sprite's
        // original frame back when the animation stops.
        return new CCAnimate(duration, animation);
    }

    @Override
    protected Progress begin(CCNode target) {
        final CCSprite sprite = (CCSprite) target;
        final List<CCSpriteFrame> frames = animation.frames();
        return new Progress() {
            public void update(float t) {
                CCSpriteFrame frame = frames.get(Math.min(frames.size() - 1, (int) (t * frames.size())));
                sprite.setTexture(frame.getTexture());
                sprite.setTextureRect(frame.getRect());
            }
        };
    }
}
