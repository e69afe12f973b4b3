/*
 * Builds a fullscreen window that keeps the screen on and hosts a cocos2d OpenGL view, sized to a
 * centered 3:2 box by createLayoutParams. It then sets up the shared CCDirector: screen size, the
 * attached view, orientation, a 60 fps frame interval, a hidden FPS counter and 32-bit textures.
 * The activity's pause and resume are passed on to that same director.
 */
package com.OBSAVEX.MummyCommando;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class BaseActivitymummy extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts a window feature request before setContentView, so this has to come
		// before the view is attached below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Create the OpenGL view that Cocos2d will render into
		CCGLSurfaceView  mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView,createLayoutParams());
		// Setup the director
		CGSize winSize = CCDirector.sharedDirector().winSize();
		CCDirector.sharedDirector().setScreenSize(winSize.width, winSize.height);
		// Attach the opengl view to the director
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		CCDirector.sharedDirector().setDeviceOrientation(2);
		// The interval is in seconds, so 1/60 s (about 16.7 ms per frame) asks for 60 frames per
		// second.
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);
		CCDirector.sharedDirector().setDisplayFPS(false);
		CCTexture2D.setDefaultAlphaPixelFormat(Bitmap.Config.ARGB_8888);
	}
	
	// Centered view with a fixed 3:2 aspect ratio that fits inside the display
	private WindowManager.LayoutParams createLayoutParams() {
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// A wide display keeps its full height and takes a 3:2 width. A 1920x1080 display has a
		// ratio of about 1.78, so h = 1080 and w = 1620. A narrower one keeps its full width:
		// 1280x1024 has a ratio of 1.25, so w = 1280 and h = round(853.3) = 853.
		final float ratio = (float) metrics.widthPixels
						/ (float) metrics.heightPixels;
		int h, w;
		if (ratio < (3.0f / 2.0f)) {
			w = metrics.widthPixels;
			h = Math.round(w / (3.0f / 2.0f));
		} else {
			h = metrics.heightPixels;
			w = Math.round(h * (3.0f / 2.0f));
		}
		final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(w, h);
		lp.gravity = Gravity.CENTER;
		return lp;
	}

	@Override
	protected void onResume() {
		// The director is resumed before super.onResume and paused before super.onPause, so it
		// runs only while the activity is in the foreground.
		CCDirector.sharedDirector().resume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Pause the director
		CCDirector.sharedDirector().pause();
		super.onPause();

	}
}
