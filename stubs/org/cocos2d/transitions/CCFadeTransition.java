// Stand-in for the cocos2d-android engine (org.cocos2d): the fade is not drawn; the director shows
// the incoming scene at once.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCFadeTransition extends CCScene {
    private final CCScene inScene;

    public CCFadeTransition(float duration, CCScene scene) {
        inScene = scene;
    }

    public static CCFadeTransition transition_2(float duration, CCScene scene) {
        return new CCFadeTransition(duration, scene);
    }

    public CCScene getInScene() {
        return inScene;
    }
}
