// Stand-in for the cocos2d-android engine (org.cocos2d): loads image assets through the activity's
// AssetManager to learn their pixel size; a missing file throws, as on a device.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    private static final CCTextureCache INSTANCE = new CCTextureCache();
    private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static CCTextureCache sharedTextureCache() {
        return INSTANCE;
    }

    public CCTexture2D addImage(String path) {
        CCTexture2D texture = textures.get(path);
        if (texture == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                throw new RuntimeException("image not found: " + path, e);
            }
            texture = new CCTexture2D(path, options.outWidth, options.outHeight);
            textures.put(path, texture);
        }
        return texture;
    }

    /** Drops the cached textures that no sprite of the running scene shows. */
    public void removeUnusedTextures() {
        CCScene scene = CCDirector.sharedDirector().getRunningScene();
        List<CCNode> nodes = new ArrayList<CCNode>();
        if (scene != null)
            CCNode.collectRunning(scene, nodes);
        Set<CCTexture2D> used = new HashSet<CCTexture2D>();
        for (CCNode node : nodes)
            if (node instanceof CCSprite)
                used.add(((CCSprite) node).getTexture());
        textures.values().retainAll(used);
    }
}
