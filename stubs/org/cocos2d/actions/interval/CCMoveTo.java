// Stand-in for the cocos2d-android engine (org.cocos2d): moves the node to a point.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
    private final CGPoint end;

    private CCMoveTo(float duration, CGPoint end) {
        super(duration);
        this.end = end;
    }

    public static CCMoveTo action(float duration, CGPoint end) {
        return new CCMoveTo(duration, end);
    }

    public CCMoveTo copy() {
        return new CCMoveTo(duration, end);
    }

    @Override
    protected Progress begin(final CCNode target) {
        final CGPoint from = target.getPosition();
        return new Progress() {
            public void update(float t) {
                target.setPosition(from.x + (end.x - from.x) * t, from.y + (end.y - from.y) * t);
            }
        };
    }
}
