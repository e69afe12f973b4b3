// Stand-in for the cocos2d-android engine (org.cocos2d): pages one screen width apart; a horizontal
// drag past a small distance turns one page.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.util.List;

import org.cocos2d.layers.CCLayer;

public class CCScrollLayer extends CCLayer {
    private static final float TURN_DISTANCE = 30;
    private final List<CCLayer> pages;
    private int currentPage;
    private float touchStartX;

    private CCScrollLayer(List<CCLayer> pages) {
        this.pages = pages;
        isTouchEnabled_ = true;
        for (CCLayer page : pages)
            addChild(page);
    }

    public static CCScrollLayer nodeWithLayers(List<CCLayer> pages) {
        return new CCScrollLayer(pages);
    }

    public void selectPage(int page) {
        float scale = 1;
        for (CCNode n = getParent(); n != null; n = n.getParent())
            scale *= n.getScaleX();
        float width = CCDirector.sharedDirector().winSize().width / scale;
        for (int i = 0; i < pages.size(); i++)
            pages.get(i).setPosition(i * width, 0);
        setPosition(-page * width, 0);
        currentPage = page;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        touchStartX = event.getX();
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        float dx = event.getX() - touchStartX;
        if (dx < -TURN_DISTANCE && currentPage < pages.size() - 1)
            selectPage(currentPage + 1);
        else if (dx > TURN_DISTANCE && currentPage > 0)
            selectPage(currentPage - 1);
        return true;
    }
}
