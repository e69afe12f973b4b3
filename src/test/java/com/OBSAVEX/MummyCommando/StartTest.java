package com.OBSAVEX.MummyCommando;

import static org.junit.Assert.assertTrue;

import com.OBSAVEX.MummyCommando.scene.LogoMummy;
import com.OBSAVEX.MummyCommando.scene.MainViewLayerMummy;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.junit.Test;

public class StartTest extends GameTestBase {
	@Test
	public void launchShowsLogoThenMainMenu() {
		launch();
		assertTrue(layer(LogoMummy.class) != null);
		passTime(4);
		assertTrue(layer(MainViewLayerMummy.class) != null);
		System.out.println("win " + org.cocos2d.nodes.CCDirector.sharedDirector().winSize().width + "x" + org.cocos2d.nodes.CCDirector.sharedDirector().winSize().height + " scale " + ShootMummy.SCALE_WIDTH + " view " + view().getWidth() + "x" + view().getHeight());
		for (CCMenuItem item : items()) {
			float[] c = screen(item, item.getContentSize().width / 2, item.getContentSize().height / 2);
			System.out.println("button " + ((CCMenuItemImage) item).getNormalImage().getTexture().getName() + " -> " + item.getSelector() + " at " + (int) c[0] + "," + (int) c[1]);
		}
	}
}
