// Stand-in for the cocos2d-android engine (org.cocos2d): an action spread over its duration; each
// run is told its progress from 0 to 1.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCIntervalAction extends CCFiniteTimeAction {
    protected interface Progress {
        void update(float t);
    }

    protected CCIntervalAction(float duration) {
        this.duration = duration;
    }

    /** Called when a run starts; the returned Progress moves the target. */
    protected Progress begin(CCNode target) {
        return null;
    }

    @Override
    public Runner start(CCNode target) {
        final Progress progress = begin(target);
        return new Runner() {
            float elapsed;

            public float step(float dt) {
                elapsed += dt;
                if (progress != null)
                    progress.update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
                return elapsed >= duration ? elapsed - duration : -1;
            }
        };
    }
}
