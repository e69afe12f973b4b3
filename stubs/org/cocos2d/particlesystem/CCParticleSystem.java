// Stand-in for the cocos2d-android engine (org.cocos2d): a particle system keeps the settings its
// plist gives and emits nothing.
package org.cocos2d.particlesystem;

import java.util.Map;

import org.cocos2d.nodes.CCNode;

public class CCParticleSystem extends CCNode {
    protected Map<String, Object> settings;
}
