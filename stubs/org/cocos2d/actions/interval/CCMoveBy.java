// Stand-in for the cocos2d-android engine (org.cocos2d): moves the node by an offset.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCIntervalAction {
    private final CGPoint delta;

    private CCMoveBy(float duration, CGPoint delta) {
        super(duration);
        this.delta = delta;
    }

    public static CCMoveBy action_3(float duration, CGPoint delta) {
        return new CCMoveBy(duration, delta);
    }

    public CCMoveBy reverse() {
        return new CCMoveBy(duration, CGPoint.ccp(-delta.x, -delta.y));
    }

    @Override
    protected Progress begin(final CCNode target) {
        final CGPoint from = target.getPosition();
        return new Progress() {
            public void update(float t) {
                target.setPosition(from.x + delta.x * t, from.y + delta.y * t);
            }
        };
    }
}
