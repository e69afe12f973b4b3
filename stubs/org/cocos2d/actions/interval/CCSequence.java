// Stand-in for the cocos2d-android engine (org.cocos2d): runs actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions;

    private CCSequence(CCFiniteTimeAction[] actions) {
        super(0);
        for (CCFiniteTimeAction action : actions)
            duration += action.getDuration();
        this.actions = actions;
    }

    public static CCSequence actions(CCFiniteTimeAction... actions) {
        return new CCSequence(actions);
    }

    @Override
    public Runner start(final CCNode target) {
        return new Runner() {
            int index;
            Runner current = actions[0].start(target);

            public float step(float dt) {
                float left;
                while ((left = current.step(dt)) >= 0) {
                    if (++index == actions.length)
                        return left;
                    current = actions[index].start(target);
                    dt = left;
                }
                return -1;
            }
        };
    }
}
