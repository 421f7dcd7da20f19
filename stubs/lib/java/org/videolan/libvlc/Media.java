/* Stand-in for LibVLC's Media (org.videolan.libvlc.Media): the stream address a player is given. */
package org.videolan.libvlc;

import android.net.Uri;

public class Media {

    private final Uri mUri;

    public Media(LibVLC libVLC, Uri uri) {
        mUri = uri;
    }
}
