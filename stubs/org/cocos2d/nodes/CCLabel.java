// Stand-in for the cocos2d-android engine (org.cocos2d): a text label; it loads its font from the
// assets and keeps its string, drawing nothing.
package org.cocos2d.nodes;

import android.graphics.Typeface;

public class CCLabel extends CCSprite {
    private String string;

    private CCLabel(String string) {
        this.string = string;
    }

    public static CCLabel makeLabel(String string, String fontName, float fontSize) {
        Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), fontName);
        return new CCLabel(string);
    }

    public void setString(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
