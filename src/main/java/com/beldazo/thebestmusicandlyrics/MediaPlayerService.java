/*
 * Plays a playlist handed over through StorageUtil. Each start command or PlayNewAudio broadcast
 * reloads the stored list and index and prepares that entry asynchronously; onPrepared starts it.
 * One MediaPlayer is created lazily and reset for every new song, while audioIndex and
 * resumePosition track the current entry and the paused offset. Bound clients reach pause, resume
 * and the skips through LocalBinder, and the skips wrap around both ends of the list.
 */
package com.beldazo.thebestmusicandlyrics;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays the playlist that a list screen stored through StorageUtil, from the stored index. It is
 * started and bound by the screen; the PlayNewAudio broadcast makes it play the newly stored
 * selection.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener {

    /**
     * From API 33 the receiver for this action is registered as not exported, so other apps cannot
     * deliver it.
     */
    public static final String ACTION_PLAY_NEW_AUDIO = "com.beldazo.thebestmusicandlyrics.PlayNewAudio";
    private static final String TAG = "MediaPlayerService";

    private final IBinder iBinder = new LocalBinder();
    MediaPlayer mediaPlayer;
    private ArrayList<Audio> audioList;
    /**
     * -1 until the first song is played.
     */
    private int audioIndex = -1;
    /**
     * Milliseconds saved by pauseMedia and sought to by resumeMedia; play resets it to 0 for each
     * new song.
     */
    private int resumePosition;

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    private final BroadcastReceiver playNewAudio = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playStoredAudio();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(ACTION_PLAY_NEW_AUDIO);
        // The overload that takes an export flag exists from API 33; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(playNewAudio, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(playNewAudio, filter);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        playStoredAudio();
        // The intent is ignored: a start command always plays whatever StorageUtil holds at that
        // moment.
        return START_NOT_STICKY;
    }

    private void playStoredAudio() {
        StorageUtil storage = new StorageUtil(this);
        audioList = storage.loadAudio();
        play(storage.loadAudioIndex());
    }

    /**
     * The player is reset because setDataSource is accepted only in the idle state, and
     * prepareAsync leaves the start to onPrepared.
     */
    private void play(int index) {
        audioIndex = index;
        resumePosition = 0;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(audioList.get(index).getData());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "Cannot play " + audioList.get(index).getData(), e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    public void pauseMedia() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // The position is read after pausing, so resumeMedia seeks back to where playback
            // stopped.
            resumePosition = mediaPlayer.getCurrentPosition();
        }
    }

    public void resumeMedia() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(resumePosition);
            mediaPlayer.start();
        }
    }

    /**
     * Wraps forward: with 15 songs, index 14 goes to 0.
     */
    public void skipToNext() {
        play(audioIndex == audioList.size() - 1 ? 0 : audioIndex + 1);
    }

    /**
     * Wraps backward: with 15 songs, index 0 goes to 14.
     */
    public void skipToPrevious() {
        play(audioIndex == 0 ? audioList.size() - 1 : audioIndex - 1);
    }

    public int getAudioIndex() {
        return audioIndex;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Undoes the registration made in onCreate.
        unregisterReceiver(playNewAudio);
    }
}
