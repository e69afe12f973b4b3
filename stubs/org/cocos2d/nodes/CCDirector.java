// Stand-in for the cocos2d-android engine (org.cocos2d): the director. It switches scenes, runs a
// frame every animation interval on the main looper (scheduler tick, then a visit with no GL) while
// a view is attached and not paused, and hands the view's touches to the game.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static final CCDirector INSTANCE = new CCDirector();
    private Activity activity;
    private View view;
    private CCScene runningScene;
    private CGSize screenSize;
    private double animationInterval = 1 / 60.0;
    private boolean paused;
    private boolean displayFPS;
    private int deviceOrientation;
    private long lastFrame;
    private CCMenuItem pressedItem;
    private Handler handler;
    private final Runnable frame = new Runnable() {
        public void run() {
            mainLoop();
        }
    };

    public static CCDirector sharedDirector() {
        return INSTANCE;
    }

    /** Called by each new CCGLSurfaceView; a new activity starts with no scene and no pause. */
    public void setActivity(Activity activity) {
        if (this.activity != activity) {
            stopAnimation();
            runningScene = null;
            screenSize = null;
            paused = false;
            view = null;
            handler = new Handler(Looper.getMainLooper());
        }
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public CGSize winSize() {
        if (screenSize != null)
            return CGSize.make(screenSize.width, screenSize.height);
        if (view != null && view.getWidth() > 0)
            return CGSize.make(view.getWidth(), view.getHeight());
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return CGSize.make(metrics.widthPixels, metrics.heightPixels);
    }

    public void setScreenSize(float width, float height) {
        screenSize = CGSize.make(width, height);
    }

    public void attachInView(View view) {
        this.view = view;
        startAnimation();
    }

    public void setDeviceOrientation(int orientation) {
        // In this stub, the orientation is only stored; the engine rotates the view to match it.
        deviceOrientation = orientation;
    }

    public void setAnimationInterval(double interval) {
        animationInterval = interval;
    }

    public void setDisplayFPS(boolean display) {
        // In this stub, the flag is only stored; the engine draws a frame-rate counter while it is
        // set.
        displayFPS = display;
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void runWithScene(CCScene scene) {
        replaceScene(scene);
    }

    /** The old scene gets onExit and cleanup, the new one onEnter then onEnterTransitionDidFinish. */
    public void replaceScene(CCScene scene) {
        if (scene instanceof CCFadeTransition)
            scene = ((CCFadeTransition) scene).getInScene();
        // In this stub, the switch happens inside this call; the engine makes it at the start of
        // the next frame.
        CCScene old = runningScene;
        runningScene = scene;
        if (old != null) {
            old.onExit();
            old.cleanup();
        }
        scene.onEnter();
        scene.onEnterTransitionDidFinish();
    }

    public void pause() {
        paused = true;
        // In this stub, pausing stops the frames outright; the engine keeps drawing at a low rate
        // and only stops the scheduler and actions.
        stopAnimation();
    }

    public void resume() {
        paused = false;
        startAnimation();
    }

    public void onPause() {
        pause();
    }

    public void onResume() {
        resume();
    }

    private void startAnimation() {
        if (view == null || paused)
            return;
        handler.removeCallbacks(frame);
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, frameMillis());
    }

    private void stopAnimation() {
        if (handler != null)
            handler.removeCallbacks(frame);
    }

    private long frameMillis() {
        return Math.max(1, Math.round(animationInterval * 1000));
    }

    private void mainLoop() {
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastFrame) / 1000f;
        lastFrame = now;
        handler.postDelayed(frame, frameMillis());
        if (runningScene == null)
            return;
        List<CCNode> nodes = new ArrayList<CCNode>();
        CCNode.collectRunning(runningScene, nodes);
        for (CCNode node : nodes)
            node.tick(dt);
        runningScene.visit(null);
    }

    /**
     * Every running touch-enabled layer gets the raw event. A menu item is activated when a finger
     * goes up on the same item it came down on.
     */
    public boolean dispatchTouch(MotionEvent event) {
        if (runningScene == null)
            return false;
        List<CCNode> nodes = new ArrayList<CCNode>();
        CCNode.collectRunning(runningScene, nodes);
        int action = event.getActionMasked();
        int index = event.getActionIndex();
        CGPoint point = CGPoint.ccp(event.getX(index), winSize().height - event.getY(index));
        for (CCNode node : nodes) {
            if (!(node instanceof CCLayer) || !((CCLayer) node).isTouchEnabled() || !node.isRunning())
                continue;
            CCLayer layer = (CCLayer) node;
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
                layer.ccTouchesBegan(event);
            else if (action == MotionEvent.ACTION_MOVE)
                layer.ccTouchesMoved(event);
            else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
                    || action == MotionEvent.ACTION_CANCEL)
                layer.ccTouchesEnded(event);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            pressedItem = itemAt(runningScene, point);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            CCMenuItem item = itemAt(runningScene, point);
            CCMenuItem pressed = pressedItem;
            pressedItem = null;
            if (item != null && item == pressed)
                item.activate();
        }
        return true;
    }

    /** The topmost visible menu item whose box on screen holds the point. */
    private static CCMenuItem itemAt(CCNode node, CGPoint point) {
        if (!node.getVisible())
            return null;
        if (node instanceof CCMenuItem) {
            CGSize size = node.getContentSize();
            CGPoint a = node.convertToWorldSpace(0, 0);
            CGPoint b = node.convertToWorldSpace(size.width, size.height);
            return CGRect.containsPoint(CGRect.make(a.x, a.y, b.x - a.x, b.y - a.y), point) ? (CCMenuItem) node : null;
        }
        List<CCNode> children = node.getChildren();
        for (int i = children.size() - 1; i >= 0; i--) {
            CCMenuItem item = itemAt(children.get(i), point);
            if (item != null)
                return item;
        }
        return null;
    }
}
