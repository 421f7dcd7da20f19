/* Stand-in for LibVLC's engine object (org.videolan.libvlc.LibVLC), whose real version is native code
 * that cannot run on a JVM. Made with the app context and the player options (null allowed); players
 * and media are made from it. It holds nothing else: there is no decoder here. */
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

public class LibVLC {

    public LibVLC(Context context, ArrayList<String> options) {
    }
}
