/*
 * Singleton that loads a fixed set of mp3 cues from assets/sounds into a SoundPool at
 * initialization and plays them on request. The inner Sound class uses the outer assets and
 * soundPool fields, so both must be set before any Sound is built. Every play call checks
 * soundEnabled at that moment, so toggling takes effect immediately and is persisted in
 * Preferences. playTimerSound maps a seconds value to announcement, tick and countdown cues. A
 * failure loading any file throws, so the manager is never marked ready with sounds missing.
 */
package com.meltetra.absexercisesathome.controller.managers;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.engine.managers_logic.Manager;
import com.meltetra.absexercisesathome.settings.Preferences;

import java.io.IOException;

public class SoundManager extends Manager
{
    /**
     * Обернутый звук.
     */
    private class Sound
    {
        /**
         * The ID returned by SoundPool.load; play uses it with a fixed volume of 1.0 on both
         * channels.
         */
        private int soundId;
        private float volume = 1.0f;

        private Sound(String soundPath) throws IOException
        {
            // openFd works only for assets stored uncompressed in the package; otherwise it throws
            // and initialization fails.
            AssetFileDescriptor afd = assets.openFd("sounds/" + soundPath);
            soundId = soundPool.load(afd, 1);
            afd.close();
        }

        public void play()
        {
            if (!soundEnabled) return;
            // Plays once, since loop is 0, at normal rate, priority 1 and equal left and right
            // volume.
            soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
        }
    }

    private static final SoundManager instance = new SoundManager();

    private boolean soundEnabled;
    private AssetManager assets;
    private SoundPool soundPool;

    private Sound oneSound;
    private Sound twoSound;
    private Sound countdownSound;
    private Sound beginSound;
    private Sound tickSound;
    private Sound workoutCompletedSound;
    private Sound workoutStartedSound;
    private Sound exerciseCompletedSound;
    private Sound restSound;
    private Handler handler;

    private Sound lost120Sound;
    private Sound lost60Sound;
    private Sound lost30Sound;
    private Sound lost15Sound;

    public static SoundManager getInstance()
    {
        return instance;
    }

    /**
     * Examples: 120, 60, 30 and 15 play an announcement; 10 down to 5 play a tick; 4 plays a tick
     * and schedules the "3 2 1" cue 700 ms later; 3 and below play nothing here.
     */
    public void playTimerSound(int currentTime)
    {
        if (currentTime == 15)
        {
            playLost15();
        }
        else if (currentTime == 30)
        {
            playLost30();
        }
        else if (currentTime == 60)
        {
            playLost60();
        }
        else if (currentTime == 120)
        {
            playLost120();
        }

        if (currentTime == 4)
        {
            // The delay goes through the handler created in onInitialize, so onRelease can drop a
            // pending countdown.
            handler.postDelayed(this::playCountdown, 700);
        }

        if (currentTime <= 10 && currentTime > 3)
        {
            playTick();
        }

    }

    public void setSoundEnabled(boolean enabled)
    {
        soundEnabled = enabled;
        Preferences.setSoundOn(soundEnabled);
    }

    @Override
    public void onRelease()
    {
        soundPool.release();
        // Removes any countdown still queued so it cannot fire after the pool is released.
        handler.removeCallbacksAndMessages(null);
        assets = null;
    }

    @Override
    public void onInitialize(MainActivity activity)
    {
        // Allows up to 10 simultaneous streams on the music stream; the last argument is the
        // quality value 0.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        handler = new Handler();

        assets = activity.getAssets();

        // Restores the saved preference before loading, so sounds honor it from the first play.
        soundEnabled = Preferences.isSoundOn();

        try
        {
            tickSound = new Sound("tick.mp3");
            workoutCompletedSound = new Sound("workout_completed.mp3");
            workoutStartedSound = new Sound("workout_started.mp3");
            restSound = new Sound("rest.mp3");
            beginSound = new Sound("begin.mp3");
            exerciseCompletedSound = new Sound("exercise_completed.mp3");
            countdownSound = new Sound("count_3_2_1.mp3");

            lost120Sound = new Sound("lost_120_seconds.mp3");
            lost60Sound = new Sound("lost_60_seconds.mp3");
            lost30Sound = new Sound("lost_30_seconds.mp3");
            lost15Sound = new Sound("lost_15_seconds.mp3");

            oneSound = new Sound("one.mp3");
            twoSound = new Sound("two.mp3");
        }
        catch (Exception ex)
        {
        // Only the original message is kept in the thrown exception.
        throw  new RuntimeException("cant load sounds "+ex.getMessage());
        }

        markReady();
    }

    public boolean isSoundEnabled()
    {
        return soundEnabled;
    }

    // публичный интерфейс
    public void playBegin()
    {
        beginSound.play();
    }

    public void playCountdown()
    {
        countdownSound.play();
    }

    public void playExerciseCompleted()
    {
        exerciseCompletedSound.play();
    }

    public void playLost120()
    {
        lost120Sound.play();
    }

    public void playLost15()
    {
        lost15Sound.play();
    }

    public void playLost30()
    {
        lost30Sound.play();
    }

    public void playLost60()
    {
        lost60Sound.play();
    }

    public void playOne()
    {
        oneSound.play();
    }

    public void playRest()
    {
        restSound.play();
    }

    public void playTick()
    {
        tickSound.play();
    }

    public void playTwo()
    {
        twoSound.play();
    }

    public void playWorkoutCompleted()
    {
        workoutCompletedSound.play();
    }

    public void playWorkoutStarted()
    {
        workoutStartedSound.play();
    }
}
