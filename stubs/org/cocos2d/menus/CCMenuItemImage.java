// Stand-in for the cocos2d-android engine (org.cocos2d): a menu item the size of its normal image.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
    private final CCSprite normal;
    private final CCSprite selected;

    protected CCMenuItemImage(CCSprite normal, CCSprite selected, Object target, String selector) {
        super(target, selector);
        this.normal = normal;
        // In this stub, the selected image is kept but never shown; the engine shows it while the
        // item is pressed.
        this.selected = selected;
        setContentSize(normal.getContentSize());
    }

    public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
        return new CCMenuItemImage(CCSprite.sprite(normal), CCSprite.sprite(selected), target, selector);
    }

    public static CCMenuItemImage item(CCSprite normal, CCSprite selected) {
        return new CCMenuItemImage(normal, selected, null, null);
    }

    public CCSprite getNormalImage() {
        return normal;
    }
}
