// Stand-in for the cocos2d-android engine (org.cocos2d): holds menu items; the director's touch
// dispatch activates them.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;

public class CCMenu extends CCLayer {
    public static CCMenu menu(CCMenuItem... items) {
        CCMenu menu = new CCMenu();
        for (CCMenuItem item : items)
            menu.addChild(item);
        return menu;
    }
}
