/* Stand-in for LibVLC's MediaPlayer (org.videolan.libvlc.MediaPlayer). A video player is a device,
 * so this one decodes nothing: it keeps its media and its state. play() with a media set makes it
 * playing and then, as a real player does with its first frame, tells its video output's callbacks of
 * a new layout (posted on the main looper, while still playing); without a media it stays stopped.
 * pause() and stop() change the state; getPlayerState() gives 0 (nothing yet), 3 (playing),
 * 4 (paused) or 5 (stopped). No events are sent to the EventListener (a stream here never ends). */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {

    private static final int STATE_NOTHING = 0;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;

    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 360;

    public static class Event {
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final VLCVout mVLCVout = new VLCVout();
    private Media mMedia;
    private int mState = STATE_NOTHING;
    private long mTime;
    private EventListener mEventListener;

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setMedia(Media media) {
        mMedia = media;
    }

    public void play() {
        if (mMedia == null) {
            return;
        }
        mState = STATE_PLAYING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_PLAYING) {
                    for (IVLCVout.Callback callback : new ArrayList<>(mVLCVout.mCallbacks)) {
                        callback.onNewLayout(mVLCVout, FRAME_WIDTH, FRAME_HEIGHT, FRAME_WIDTH, FRAME_HEIGHT, 1, 1);
                    }
                }
            }
        });
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mState = STATE_PAUSED;
        }
    }

    public void stop() {
        mState = STATE_STOPPED;
        mTime = 0;
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public int getPlayerState() {
        return mState;
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    public IVLCVout getVLCVout() {
        return mVLCVout;
    }

    public void release() {
        stop();
        mMedia = null;
        mEventListener = null;
    }

    private static class VLCVout implements IVLCVout {

        private final List<Callback> mCallbacks = new ArrayList<>();
        private SurfaceView mVideoView;
        private boolean mAttached;

        @Override
        public void addCallback(Callback callback) {
            if (!mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            mCallbacks.remove(callback);
        }

        @Override
        public void setVideoView(SurfaceView videoView) {
            mVideoView = videoView;
        }

        @Override
        public void attachViews() {
            mAttached = true;
        }

        @Override
        public void detachViews() {
            mAttached = false;
        }
    }
}
