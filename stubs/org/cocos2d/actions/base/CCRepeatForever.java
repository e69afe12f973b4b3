// Stand-in for the cocos2d-android engine (org.cocos2d): runs an action again and again.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCFiniteTimeAction inner;

    private CCRepeatForever(CCFiniteTimeAction inner) {
        this.inner = inner;
    }

    public static CCRepeatForever action(CCFiniteTimeAction inner) {
        return new CCRepeatForever(inner);
    }

    @Override
    public Runner start(final CCNode target) {
        return new Runner() {
            Runner current = inner.start(target);

            public float step(float dt) {
                float left;
                while ((left = current.step(dt)) >= 0 && inner.getDuration() > 0) {
                    current = inner.start(target);
                    dt = left;
                }
                return -1;
            }
        };
    }
}
