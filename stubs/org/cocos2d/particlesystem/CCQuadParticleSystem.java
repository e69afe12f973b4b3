// Stand-in for the cocos2d-android engine (org.cocos2d): a particle system read from a plist asset.
package org.cocos2d.particlesystem;

import org.cocos2d.utils.PlistParser;

public class CCQuadParticleSystem extends CCParticleSystem {
    public static CCParticleSystem particleWithFile(String plist) {
        CCQuadParticleSystem system = new CCQuadParticleSystem();
        system.settings = PlistParser.parse(plist);
        return system;
    }
}
