// Stand-in for the cocos2d-android engine (org.cocos2d): registers the frames a sprite-sheet plist
// names (frames: name to {{x,y},{w,h}}; metadata: textureFileName).
package org.cocos2d.nodes;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.utils.PlistParser;

public class CCSpriteFrameCache {
    private static final CCSpriteFrameCache INSTANCE = new CCSpriteFrameCache();
    private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

    public static CCSpriteFrameCache sharedSpriteFrameCache() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public void addSpriteFrames(String plist) {
        Map<String, Object> root = PlistParser.parse(plist);
        Map<String, Object> metadata = (Map<String, Object>) root.get("metadata");
        CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage((String) metadata.get("textureFileName"));
        Map<String, Object> list = (Map<String, Object>) root.get("frames");
        for (Map.Entry<String, Object> entry : list.entrySet()) {
            // Only each frame's rect is read in this stub; the rotated, offset and sourceSize
            // entries that cocos2d applies to a frame are ignored.
            String rect = (String) ((Map<String, Object>) entry.getValue()).get("frame");
            String[] n = rect.replaceAll("[{} ]", "").split(",");
            frames.put(entry.getKey(), new CCSpriteFrame(texture, CGRect.make(Float.parseFloat(n[0]),
                    Float.parseFloat(n[1]), Float.parseFloat(n[2]), Float.parseFloat(n[3]))));
        }
    }

    /** The registered frame, or null. */
    public CCSpriteFrame spriteFrameByName(String name) {
        return frames.get(name);
    }
}
