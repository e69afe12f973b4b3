package com.OBSAVEX.MummyCommando;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.BillingServiceStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Launches TitleActivityMummy as a player would and drives it through the game view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land")
public abstract class GameTestBase {
	protected ActivityController<TitleActivityMummy> controller;
	protected TitleActivityMummy activity;
	protected SoundEngine sound = SoundEngine.sharedEngine();

	/** A new launch, with the static state a new process starts with. */
	protected TitleActivityMummy launch() {
		ShootMummy.g_bGameOver = false;
		ShootMummy.g_bGamePaused = false;
		ShootMummy.g_nCoin = 0;
		ShootMummy.g_GameOverCount = 0;
		sound.effectsPlayed.clear();
		sound.preloaded.clear();
		sound.backgroundId = 0;
		sound.backgroundPlaying = false;
		sound.muted = false;
		controller = Robolectric.buildActivity(TitleActivityMummy.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Launches and waits until the main menu's buttons have come to rest. */
	protected void launchToMenu() {
		launch();
		passTime(6);
	}

	protected SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", 0);
	}

	/** Plays the part of a device with Google Play: its billing service is the stand-in. */
	protected BillingServiceStandIn bindBillingStandIn() {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = "BillingService";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
		BillingServiceStandIn billing = new BillingServiceStandIn(RuntimeEnvironment.getApplication());
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName("com.android.vending", "BillingService"), billing);
		return billing;
	}

	protected void passTime(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected CCScene scene() {
		return CCDirector.sharedDirector().getRunningScene();
	}

	@SuppressWarnings("unchecked")
	protected <T> T layer(Class<T> type) {
		for (CCNode node : scene().getChildren())
			if (type.isInstance(node))
				return (T) node;
		return null;
	}

	protected View view() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A horizontal drag to the left across the screen. */
	protected void dragLeft() {
		touch(MotionEvent.ACTION_DOWN, 800, 300);
		touch(MotionEvent.ACTION_MOVE, 600, 300);
		touch(MotionEvent.ACTION_UP, 500, 300);
	}

	/** Sends one touch event at screen pixels (x, y from the top). */
	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Screen pixels, from the view's top left, of a point of node's own space. */
	protected float[] screen(CCNode node, float x, float y) {
		CGPoint p = node.convertToWorldSpace(x, y);
		return new float[] {p.x, CCDirector.sharedDirector().winSize().height - p.y};
	}

	protected void tap(float[] at) {
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(MotionEvent.ACTION_UP, at[0], at[1]);
	}

	/** The visible menu items of the running scene, in drawing order. */
	protected List<CCMenuItem> items() {
		List<CCMenuItem> out = new ArrayList<CCMenuItem>();
		collect(scene(), out);
		return out;
	}

	private void collect(CCNode node, List<CCMenuItem> out) {
		if (!node.getVisible())
			return;
		if (node instanceof CCMenuItem)
			out.add((CCMenuItem) node);
		for (CCNode child : node.getChildren())
			collect(child, out);
	}

	/** Taps the centre of the visible button with this selector (the n-th, counting on screen from 0). */
	protected void tapButton(String selector, int n) {
		for (CCMenuItem item : items())
			if (selector.equals(item.getSelector()) && onScreen(item) && n-- == 0) {
				tap(screen(item, item.getContentSize().width / 2, item.getContentSize().height / 2));
				return;
			}
		throw new AssertionError("no button " + selector + " on screen");
	}

	protected void tapButton(String selector) {
		tapButton(selector, 0);
	}

	protected boolean onScreen(CCMenuItem item) {
		float[] c = screen(item, item.getContentSize().width / 2, item.getContentSize().height / 2);
		return c[0] >= 0 && c[0] < CCDirector.sharedDirector().winSize().width && c[1] >= 0 && c[1] < CCDirector.sharedDirector().winSize().height;
	}
}
