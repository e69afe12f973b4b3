// Stand-in for the cocos2d-android engine (org.cocos2d): an action is a description; each run of it
// on a node gets its own Runner, so one action object may be run by several nodes.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    public interface Runner {
        /** Advances by dt; returns the time left over once done, or a negative number while running. */
        float step(float dt);
    }

    public abstract Runner start(CCNode target);
}
