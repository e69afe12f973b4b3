package com.OBSAVEX.MummyCommando.scene;

import android.view.MotionEvent;

import com.OBSAVEX.MummyCommando.GameTestBase;
import com.OBSAVEX.MummyCommando.ShootMummy;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/** Plays the game: Play tapped on the main menu, then the joystick and buttons held on the view. */
public abstract class PlayTestBase extends GameTestBase {
	protected static final int HERO_BULLET = ShootMummy.TAG.HERO_BULLET_TAG.ordinal() + 95;
	protected static final int ENEMY_BULLET = ShootMummy.TAG.ENEMY_BULLET_TAG.ordinal() + 95;
	protected static final int DELETED = ShootMummy.TAG.DELETED_TAG.ordinal() + 95;
	protected static final double TICK = 1 / 30.0;
	protected GameLayerMummy game;
	private float[][] held = new float[0][];

	protected GameLayerMummy play() {
		launchToMenu();
		tapButton("onPlay");
		game = layer(GameLayerMummy.class);
		return game;
	}

	protected HeroMummy hero() {
		return game.m_hero;
	}

	/** The centre of a control in design units: the joystick pushed a way, or the Jump or Fire button. */
	protected static float[] control(String name) {
		float cx = 357.75f, cy = 819.75f, d = 200;
		switch (name) {
		case "right": return new float[] {cx + d, cy};
		case "left": return new float[] {cx - d, cy};
		case "up": return new float[] {cx, cy + d};
		case "down": return new float[] {cx, cy - d};
		case "upRight": return new float[] {cx + d * 0.7f, cy + d * 0.7f};
		case "downLeft": return new float[] {cx - d * 0.7f, cy - d * 0.7f};
		case "jump": return new float[] {ShootMummy.DEFAULT_WIDTH - 80 * ShootMummy.SCALE_X, 170 * ShootMummy.SCALE_Y};
		case "fire": return new float[] {ShootMummy.DEFAULT_WIDTH - 40 * ShootMummy.SCALE_X, 170 * ShootMummy.SCALE_Y};
		}
		throw new IllegalArgumentException(name);
	}

	/** Puts one finger on each control, releasing whatever was held before. */
	protected void hold(String... names) {
		release();
		held = new float[names.length][];
		for (int i = 0; i < names.length; i++) {
			float[] d = control(names[i]);
			held[i] = new float[] {d[0] * ShootMummy.SCALE_WIDTH, CCDirector.sharedDirector().winSize().height - d[1] * ShootMummy.SCALE_HEIGHT};
			send(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN | (i << MotionEvent.ACTION_POINTER_INDEX_SHIFT), i + 1);
		}
	}

	/** Lifts every finger, the last put down first. */
	protected void release() {
		while (held.length > 1)
			liftLast();
		if (held.length > 0)
			send(MotionEvent.ACTION_UP, 1);
		held = new float[0][];
	}

	/** Lifts the last finger put down; the others stay. */
	protected void liftLast() {
		send(MotionEvent.ACTION_POINTER_UP | ((held.length - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT), held.length);
		held = java.util.Arrays.copyOf(held, held.length - 1);
	}

	/** Slides the first finger to the middle of the screen, off every control. */
	protected void slideOff() {
		held[0] = new float[] {CCDirector.sharedDirector().winSize().width / 2, CCDirector.sharedDirector().winSize().height / 2};
		send(MotionEvent.ACTION_MOVE, held.length);
	}

	private void send(int action, int count) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = held[i][0];
			coords[i].y = held[i][1];
		}
		long now = android.os.SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Runs right for up to the given time, jumping over each obstacle as it comes, until done says so. */
	protected void runRight(double seconds, java.util.function.BooleanSupplier done) {
		hold("right");
		for (int t = 0; t < seconds / TICK && !done.getAsBoolean(); t++) {
			boolean jump = false;
			for (ObstacleMummy obstacle : drawn(ObstacleMummy.class)) {
				float x = obstacle.getPosition().x + game.m_drawLayer.getPosition().x;
				jump |= obstacle.getTag() != DELETED && x > 1160 && x < 1330;
			}
			if (jump && game.m_ptHeroJumpVel.y == 0) {
				hold("right", "jump");
				passTime(TICK);
				hold("right");
			} else {
				passTime(TICK);
			}
		}
	}

	/** The draw layer's children of a kind, as they are now. */
	protected <T> List<T> drawn(Class<T> type) {
		List<T> out = new ArrayList<T>();
		for (CCNode node : game.m_drawLayer.getChildren())
			if (node.getClass() == type)
				out.add(type.cast(node));
		return out;
	}

	protected int count(int rawId) {
		int n = 0;
		for (int id : sound.effectsPlayed)
			if (id == rawId)
				n++;
		return n;
	}

	/** The number a label shows after its colon. */
	protected static int shown(org.cocos2d.nodes.CCLabel label) {
		String s = label.getString();
		return Integer.parseInt(s.substring(s.indexOf(':') + 1).trim());
	}
}
