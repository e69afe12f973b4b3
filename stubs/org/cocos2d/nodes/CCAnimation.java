// Stand-in for the cocos2d-android engine (org.cocos2d): a named list of frames.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCAnimation {
    private final List<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

    public static CCAnimation animation(String name) {
        return new CCAnimation();
    }

    /** A whole image as a frame. */
    public void addFrame(String file) {
        CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(file);
        frames.add(new CCSpriteFrame(texture, CGRect.make(0, 0, texture.getContentSize().width, texture.getContentSize().height)));
    }

    public void addFrame(CCSpriteFrame frame) {
        frames.add(frame);
    }

    public List<CCSpriteFrame> frames() {
        return frames;
    }
}
