// Stand-in for the cocos2d-android engine (org.cocos2d): runs actions side by side.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions;

    private CCSpawn(CCFiniteTimeAction[] actions) {
        super(0);
        for (CCFiniteTimeAction action : actions)
            duration = Math.max(duration, action.getDuration());
        this.actions = actions;
    }

    public static CCSpawn actions(CCFiniteTimeAction... actions) {
        return new CCSpawn(actions);
    }

    @Override
    public Runner start(CCNode target) {
        final Runner[] runners = new Runner[actions.length];
        for (int i = 0; i < actions.length; i++)
            runners[i] = actions[i].start(target);
        return new Runner() {
            final float[] left = new float[runners.length];
            { java.util.Arrays.fill(left, -1); }

            public float step(float dt) {
                float done = Float.MAX_VALUE;
                for (int i = 0; i < runners.length; i++) {
                    if (left[i] < 0)
                        left[i] = runners[i].step(dt);
                    else
                        left[i] += dt;
                    done = Math.min(done, left[i]);
                }
                return done;
            }
        };
    }
}
