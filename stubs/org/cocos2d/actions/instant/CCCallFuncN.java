// Stand-in for the cocos2d-android engine (org.cocos2d): calls target's public name(Object) with the node.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFuncN extends CCFiniteTimeAction {
    private final Object target;
    private final String selector;

    private CCCallFuncN(Object target, String selector) {
        this.target = target;
        this.selector = selector;
    }

    public static CCCallFuncN action_2(Object target, String selector) {
        return new CCCallFuncN(target, selector);
    }

    @Override
    public Runner start(final CCNode node) {
        return new Runner() {
            public float step(float dt) {
                CCNode.call(target, selector, Object.class, node);
                return dt;
            }
        };
    }
}
