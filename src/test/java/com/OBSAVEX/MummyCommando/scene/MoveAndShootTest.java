/*
 * Drives the hero with the on-screen joystick and buttons: running and scrolling, the pose and
 * bullet angle for each direction, and lifting single fingers. It also covers the jump arc and the
 * fire rate. Each test holds controls through PlayTestBase.hold, moves simulated time on with
 * passTime, and reads the hero's position and pose ordinal and the bullets on the draw layer.
 */
package com.OBSAVEX.MummyCommando.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.OBSAVEX.MummyCommando.R;
import com.OBSAVEX.MummyCommando.ShootMummy;

import org.junit.Test;

public class MoveAndShootTest extends PlayTestBase {
	/**
	 * The hero's standing y, the foot line less 7 scaled units.
	 */
	static final float FOOT = ShootMummy.HERO_FOOT_Y - 7 * ShootMummy.SCALE_Y;

	@Test
	public void joystickRunsScrollsAndWalksBack() {
		play();
		float startX = hero().getPosition().x;
		hold("right");
		passTime(0.5);
		assertTrue(hero().getPosition().x > startX);
		passTime(1.0);
		// After 1.5 s the hero is held at mid-screen and the draw layer scrolls left instead, its
		// x going negative, while the distance label keeps rising.
		assertEquals(ShootMummy.DEFAULT_WIDTH / 2, hero().getPosition().x, 0.01);
		assertTrue(game.m_drawLayer.getPosition().x < 0);
		int distance = shown(game.m_lblDistance);
		assertTrue(distance > 20);
		hold("left");
		passTime(0.5);
		assertTrue(hero().getPosition().x < ShootMummy.DEFAULT_WIDTH / 2);
		// A negative x scale mirrors the sprite to face left; walking back lowers the shown
		// distance.
		assertTrue(hero().getScaleX() < 0);
		assertTrue(shown(game.m_lblDistance) < distance);
	}

	@Test
	public void directionsChangeThePoseAndTheAim() {
		play();
		String[] dirs = {"up", "down", "upRight", "downLeft"};
		int[] poses = {ShootMummy.HERO_STATUS.HERO_UP.ordinal(), ShootMummy.HERO_STATUS.HERO_LIE.ordinal(),
				ShootMummy.HERO_STATUS.HERO_RUN1.ordinal(), ShootMummy.HERO_STATUS.HERO_RUN3.ordinal()};
		// Angles in degrees with -90 straight up: up fires at -90, lying down at 0, up-right at
		// -30 and down-left at 150.
		float[] aims = {-90, 0, -30, 150};
		for (int i = 0; i < dirs.length; i++) {
			hold(dirs[i], "fire");
			java.util.Set<Float> seen = new java.util.HashSet<Float>();
			// Ten frames of 1/30 s collect every hero-bullet rotation seen, since a shot is not
			// fired on every frame.
			for (int t = 0; t < 10; t++) {
				passTime(1 / 30.0);
				for (BulletMummy bullet : drawn(BulletMummy.class))
					if (bullet.getTag() == HERO_BULLET)
						seen.add(bullet.getRotation());
			}
			assertEquals(dirs[i], poses[i], hero().getHeroStatus());
			assertTrue(dirs[i] + " " + seen, seen.contains(aims[i]));
		}
		release();
		passTime(0.1);
		assertEquals(ShootMummy.HERO_STATUS.HERO_STAND.ordinal(), hero().getHeroStatus());
	}

	@Test
	public void liftingAFingerReleasesWhatItHeldAndNothingElse() {
		play();
		ArrowManagerMummy arrows = game.m_arrManager;
		hold("right", "fire");
		passTime(0.1);
		// Lifting the fire finger leaves the joystick finger down, so the hero keeps running right
		// and the fire button stays shown.
		liftLast();
		assertTrue(arrows.m_bRight);
		assertTrue(arrows.m_sprFire.getVisible());
		float x = hero().getPosition().x;
		passTime(0.3);
		assertTrue(hero().getPosition().x > x);
		// Sliding the first finger off the joystick to the screen centre and lifting it stops the
		// hero: his x holds for 0.3 s.
		slideOff();
		release();
		assertFalse(arrows.m_bRight);
		x = hero().getPosition().x;
		passTime(0.3);
		assertEquals(x, hero().getPosition().x, 0.01);
		hold("fire");
		// For fire the same slide and lift clears m_bFire but leaves the button sprite shown.
		slideOff();
		release();
		assertFalse(arrows.m_bFire);
		assertTrue(arrows.m_sprFire.getVisible());
	}

	@Test
	public void jumpArcsAndLandsOnTheFootLine() {
		play();
		assertEquals(FOOT, hero().getPosition().y, 0.01);
		hold("jump");
		// Jump is held for 0.1 s, then the height is sampled over one second of frames.
		passTime(0.1);
		release();
		float top = 0;
		for (int i = 0; i < 30; i++) {
			passTime(1 / 30.0);
			top = Math.max(top, hero().getPosition().y);
		}
		// The peak must be over 400 units above the standing line, and after one more second he is
		// back exactly on it.
		assertTrue(top > FOOT + 400);
		passTime(1);
		assertEquals(FOOT, hero().getPosition().y, 0.01);
	}

	@Test
	public void fireShootsAtTheSelectedGunsRate() {
		play();
		hold("fire");
		passTime(2);
		int shots = count(R.raw.single_bullet_hero);
		// Two seconds of fire plays the default gun's sound 6 to 9 times, about 3 to 4.5 shots a
		// second.
		assertTrue("shots " + shots, shots >= 6 && shots <= 9);
		BulletMummy bullet = drawn(BulletMummy.class).get(0);
		float x = bullet.getPosition().x;
		passTime(0.1);
		assertTrue(bullet.getPosition().x > x);
	}
}
