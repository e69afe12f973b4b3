// Stand-in for the cocos2d-android engine (org.cocos2d): activating an item calls its target's
// public selector(Object) with the item.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
    protected Object target;
    protected String selector;

    protected CCMenuItem(Object target, String selector) {
        this.target = target;
        this.selector = selector;
        setAnchorPoint(0.5f, 0.5f);
    }

    public void activate() {
        if (target != null)
            CCNode.call(target, selector, Object.class, this);
    }

    public String getSelector() {
        return selector;
    }
}
