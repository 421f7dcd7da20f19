/* Stand-in for ShareSDK's Platform (cn.sharesdk.framework), an outside sharing service that cannot be
 * reached here. Nothing leaves the machine: share(ShareParams) at once reports onComplete to the
 * listener, with the params it was given as the result map. ShareParams keeps the values the app sets
 * under the names of its setters (text, title, titleUrl, imageUrl, url, shareType). */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_SHARE = 9;

    private final String mName;
    private PlatformActionListener mListener;

    protected Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        if (mListener != null) {
            mListener.onComplete(this, ACTION_SHARE, new HashMap<>(params.mParams));
        }
    }

    public static class ShareParams {

        private final HashMap<String, Object> mParams = new HashMap<>();

        public void setText(String text) {
            mParams.put("text", text);
        }

        public void setTitle(String title) {
            mParams.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            mParams.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            mParams.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            mParams.put("url", url);
        }

        public void setShareType(int shareType) {
            mParams.put("shareType", shareType);
        }
    }
}
