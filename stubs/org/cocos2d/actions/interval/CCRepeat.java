// Stand-in for the cocos2d-android engine (org.cocos2d): runs an action a number of times.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeat extends CCIntervalAction {
    private final CCFiniteTimeAction inner;
    private final int times;

    private CCRepeat(CCFiniteTimeAction inner, int times) {
        super(inner.getDuration() * times);
        this.inner = inner;
        this.times = times;
    }

    public static CCRepeat action(CCFiniteTimeAction inner, int times) {
        return new CCRepeat(inner, times);
    }

    @Override
    public Runner start(final CCNode target) {
        return new Runner() {
            int count;
            Runner current = inner.start(target);

            public float step(float dt) {
                float left;
                while ((left = current.step(dt)) >= 0) {
                    if (++count == times)
                        return left;
                    current = inner.start(target);
                    dt = left;
                }
                return -1;
            }
        };
    }
}
