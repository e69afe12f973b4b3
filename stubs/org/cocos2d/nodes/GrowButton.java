// Stand-in for the cocos2d-android engine (org.cocos2d): an image button with a tag that works
// outside a CCMenu too.
package org.cocos2d.nodes;

import org.cocos2d.menus.CCMenuItemImage;

public class GrowButton extends CCMenuItemImage {
    private GrowButton(String normal, String selected, Object target, String selector) {
        super(CCSprite.sprite(normal), CCSprite.sprite(selected), target, selector);
    }

    public static GrowButton buttonWithSprite(String normal, String selected, int tag, Object target, String selector) {
        GrowButton button = new GrowButton(normal, selected, target, selector);
        button.setTag(tag);
        return button;
    }
}
