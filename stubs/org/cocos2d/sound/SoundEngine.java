// Stand-in for the cocos2d-android engine (org.cocos2d): plays nothing. It opens each raw resource
// it is given (an unknown id fails, as on a device) and records what it was asked.
package org.cocos2d.sound;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SoundEngine {
    private static final SoundEngine INSTANCE = new SoundEngine();
    public int backgroundId;
    public boolean backgroundPlaying;
    public final Set<Integer> preloaded = new HashSet<Integer>();
    public final List<Integer> effectsPlayed = new ArrayList<Integer>();
    public float soundVolume = 1;
    public float effectsVolume = 1;
    public boolean muted;

    public static SoundEngine sharedEngine() {
        return INSTANCE;
    }

    private void open(Context context, int id) {
        try {
            context.getResources().openRawResource(id).close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void preloadSound(Context context, int id) {
        open(context, id);
        preloaded.add(id);
    }

    public void playSound(Context context, int id, boolean loop) {
        open(context, id);
        backgroundId = id;
        backgroundPlaying = true;
    }

    public void pauseSound() {
        backgroundPlaying = false;
    }

    public void resumeSound() {
        backgroundPlaying = backgroundId != 0;
    }

    public void preloadEffect(Context context, int id) {
        open(context, id);
        preloaded.add(id);
    }

    public void playEffect(Context context, int id) {
        open(context, id);
        effectsPlayed.add(id);
    }

    /** Effects are one-shot records here, so there is nothing playing to stop. */
    public void stopEffect(Context context, int id) {
        open(context, id);
    }

    public void setSoundVolume(float volume) {
        soundVolume = volume;
    }

    public void setEffectsVolume(float volume) {
        effectsVolume = volume;
    }

    public void mute() {
        muted = true;
    }

    public void unmute() {
        muted = false;
    }

    public void realesAllSounds() {
        preloaded.clear();
        backgroundPlaying = false;
        backgroundId = 0;
    }
}
