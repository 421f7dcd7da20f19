/* Stand-in for LibVLC's IVLCVout (org.videolan.libvlc.IVLCVout): a player's video output, with the
 * SurfaceView it draws into and the callbacks told about the video's layout. */
package org.videolan.libvlc;

import android.view.SurfaceView;

public interface IVLCVout {

    interface Callback {
        void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight,
                         int sarNum, int sarDen);

        void onSurfacesCreated(IVLCVout vlcVout);

        void onSurfacesDestroyed(IVLCVout vlcVout);
    }

    void addCallback(Callback callback);

    void removeCallback(Callback callback);

    void setVideoView(SurfaceView videoView);

    void attachViews();

    void detachViews();
}
