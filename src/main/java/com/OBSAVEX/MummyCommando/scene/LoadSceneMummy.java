/*
 * Short transitional layer that waits half a second after construction, then fades over 0.7 s into
 * the game scene from GameLayerMummy.scene.
 */
package com.OBSAVEX.MummyCommando.scene;

import android.app.Activity;

import com.OBSAVEX.MummyCommando.BaseActivitymummy;
import com.OBSAVEX.MummyCommando.BaseLayerMummy;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.transitions.CCFadeTransition;

public class LoadSceneMummy extends BaseLayerMummy
{ 
    public static CCScene scene(BaseActivitymummy activity)
    {
        CCScene scene = CCScene.node_2();
        LoadSceneMummy layer = new LoadSceneMummy(activity);
        scene.addChild(layer);
        return scene;
    }
    public LoadSceneMummy(Activity activity)
    {
        super(activity);
        schedule("onGame", 0.5f);
    }
    public void onGame(float dt)
    {
        // Unscheduled first so the scene is replaced only once.
        unschedule("onGame");
        CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.7f, GameLayerMummy.scene(activity)));
    }
}
