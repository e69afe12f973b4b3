// Stand-in for the cocos2d-android engine (org.cocos2d): the node tree with its timers and actions.
// It draws nothing; visit calls draw with the GL it is given (null here).
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
    protected CGPoint position_ = CGPoint.zero();
    protected CGPoint anchorPoint_ = CGPoint.zero();
    protected CGSize contentSize_ = CGSize.zero();
    protected boolean isRunning_;
    private final List<CCNode> children_ = new ArrayList<CCNode>();
    private CCNode parent_;
    private int tag_ = -1;
    private int zOrder_;
    private float scaleX_ = 1, scaleY_ = 1, rotation_;
    private boolean visible_ = true;
    private final Map<String, float[]> timers_ = new LinkedHashMap<String, float[]>();
    private final List<CCAction.Runner> actions_ = new ArrayList<CCAction.Runner>();

    public void addChild(CCNode child) {
        addChild(child, child.zOrder_, child.tag_);
    }

    public void addChild(CCNode child, int z) {
        addChild(child, z, child.tag_);
    }

    public void addChild(CCNode child, int z, int tag) {
        // Unlike the engine, which rejects a child that already has a parent, this stub adds the
        // child without taking it out of its old parent's list.
        int i = 0;
        while (i < children_.size() && children_.get(i).zOrder_ <= z)
            i++;
        child.zOrder_ = z;
        child.tag_ = tag;
        child.parent_ = this;
        children_.add(i, child);
        if (isRunning_)
            child.onEnter();
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (!children_.remove(child))
            return;
        if (child.isRunning_)
            child.onExit();
        if (cleanup)
            child.cleanup();
        child.parent_ = null;
    }

    public void removeChildByTag(int tag, boolean cleanup) {
        CCNode child = getChildByTag(tag);
        if (child != null)
            removeChild(child, cleanup);
    }

    public CCNode getChildByTag(int tag) {
        for (CCNode child : children_)
            if (child.tag_ == tag)
                return child;
        return null;
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode child : new ArrayList<CCNode>(children_))
            removeChild(child, cleanup);
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent_ != null)
            parent_.removeChild(this, cleanup);
    }

    /** The live list of children in z order. */
    public List<CCNode> getChildren() {
        return children_;
    }

    public CCNode getParent() {
        return parent_;
    }

    public void cleanup() {
        stopAllActions();
        unscheduleAllSelectors();
        for (CCNode child : new ArrayList<CCNode>(children_))
            child.cleanup();
    }

    public void onEnter() {
        isRunning_ = true;
        for (CCNode child : new ArrayList<CCNode>(children_))
            child.onEnter();
    }

    public void onEnterTransitionDidFinish() {
        for (CCNode child : new ArrayList<CCNode>(children_))
            child.onEnterTransitionDidFinish();
    }

    public void onExit() {
        for (CCNode child : new ArrayList<CCNode>(children_))
            child.onExit();
        isRunning_ = false;
    }

    public boolean isRunning() {
        return isRunning_;
    }

    public void visit(GL10 gl) {
        if (!visible_)
            return;
        draw(gl);
        for (CCNode child : new ArrayList<CCNode>(children_))
            child.visit(gl);
    }

    public void draw(GL10 gl) {
    }

    // timers: name -> {interval, elapsed}; the node's public name(float) is called while it runs

    public void schedule(String selector, float interval) {
        float[] timer = timers_.get(selector);
        if (timer != null)
            timer[0] = interval;
        else
            timers_.put(selector, new float[] {interval, 0});
    }

    public void unschedule(String selector) {
        timers_.remove(selector);
    }

    public void unscheduleAllSelectors() {
        timers_.clear();
    }

    // actions

    public CCAction runAction(CCAction action) {
        actions_.add(action.start(this));
        return action;
    }

    public void stopAllActions() {
        actions_.clear();
    }

    /** One scheduler tick for this node: its due timers, then its actions. */
    void tick(float dt) {
        for (Map.Entry<String, float[]> entry : new ArrayList<Map.Entry<String, float[]>>(timers_.entrySet())) {
            float[] timer = entry.getValue();
            if (!isRunning_ || timers_.get(entry.getKey()) != timer)
                continue;
            timer[1] += dt;
            if (timer[1] >= timer[0]) {
                float elapsed = timer[1];
                timer[1] = 0;
                call(this, entry.getKey(), float.class, elapsed);
            }
        }
        for (CCAction.Runner runner : new ArrayList<CCAction.Runner>(actions_)) {
            if (isRunning_ && actions_.contains(runner) && runner.step(dt) >= 0)
                actions_.remove(runner);
        }
    }

    /** Calls target's public method by name, as the engine's selectors do. */
    public static void call(Object target, String name, Class<?> type, Object arg) {
        try {
            Method method = target.getClass().getMethod(name, type);
            method.invoke(target, arg);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    // geometry

    public void setPosition(CGPoint p) {
        position_ = CGPoint.ccp(p.x, p.y);
    }

    public void setPosition(float x, float y) {
        position_ = CGPoint.ccp(x, y);
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position_.x, position_.y);
    }

    public void setAnchorPoint(CGPoint p) {
        anchorPoint_ = CGPoint.ccp(p.x, p.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint_ = CGPoint.ccp(x, y);
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize_.width, contentSize_.height);
    }

    public void setContentSize(CGSize size) {
        contentSize_ = CGSize.make(size.width, size.height);
    }

    public void setScaleX(float s) { scaleX_ = s; }
    public void setScaleY(float s) { scaleY_ = s; }
    public float getScaleX() { return scaleX_; }
    public float getScaleY() { return scaleY_; }
    public void setRotation(float r) { rotation_ = r; }
    public float getRotation() { return rotation_; }
    public void setVisible(boolean v) { visible_ = v; }
    public boolean getVisible() { return visible_; }
    public void setTag(int tag) { tag_ = tag; }
    public int getTag() { return tag_; }

    /** A point of this node's own space in screen pixels (positions, anchors and scales up the tree). */
    public CGPoint convertToWorldSpace(float x, float y) {
        for (CCNode n = this; n != null; n = n.parent_) {
            // In this stub, rotation is left out, unlike the engine's transform, so a rotated
            // node's box is placed as if it were unrotated.
            x = n.position_.x + n.scaleX_ * (x - n.anchorPoint_.x * n.contentSize_.width);
            y = n.position_.y + n.scaleY_ * (y - n.anchorPoint_.y * n.contentSize_.height);
        }
        return CGPoint.ccp(x, y);
    }

    /** This node and the running nodes below it, parents first, as they are now. */
    static void collectRunning(CCNode node, List<CCNode> out) {
        if (!node.isRunning_)
            return;
        out.add(node);
        for (Iterator<CCNode> it = node.children_.iterator(); it.hasNext();)
            collectRunning(it.next(), out);
    }
}
