// Stand-in for the cocos2d-android engine (org.cocos2d): a texture is the asset's name and pixel size.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
    private static Bitmap.Config defaultAlphaPixelFormat = Bitmap.Config.ARGB_8888;
    private final String name;
    private final CGSize size;

    public CCTexture2D(String name, float width, float height) {
        this.name = name;
        this.size = CGSize.make(width, height);
    }

    public static void setDefaultAlphaPixelFormat(Bitmap.Config config) {
        defaultAlphaPixelFormat = config;
    }

    public String getName() {
        return name;
    }

    public CGSize getContentSize() {
        return CGSize.make(size.width, size.height);
    }
}
