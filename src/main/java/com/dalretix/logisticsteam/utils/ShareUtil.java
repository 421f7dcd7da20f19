/*
 * Shares a vehicle's location as a web page card to QQ or WeChat through ShareSDK. Each share
 * method builds ShareParams with the plate as title, the address and time on two lines as text,
 * and the given page URL. It then registers the shared listener on the platform before calling
 * share. The listener shows a success toast on the UI thread of the Activity given to the
 * constructor, and it logs errors.
 */
package com.dalretix.logisticsteam.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;

import java.util.HashMap;

public class ShareUtil {

    private Activity mContext;
    /**
     * Created once in the constructor and reused by both share methods, so callbacks from either
     * platform reach the same instance.
     */
    private MyPlatformActionListener myPlatformActionListener = null;
    public ShareUtil(Activity act){
        mContext=act;
        myPlatformActionListener = new MyPlatformActionListener();
    }
    public void ShareQQWeb(String LicensePlateNumber, String webUrl, String address
            , String time) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(address + "\r\n" + time);
        sp.setTitle(LicensePlateNumber);
        sp.setTitleUrl(webUrl);
        sp.setImageUrl("http://android-artworks.25pp.com/fs08/2016/05/17/8/110_" +
                "66883ae2003b555b66834504ec4a635a_con.png");
        sp.setShareType(Platform.SHARE_WEBPAGE);
        qq.setPlatformActionListener(myPlatformActionListener);
        qq.share(sp);
    }
    public void shareWebpagerWx(String LicensePlateNumber, String webUrl, String address
            , String time){
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(address + "\r\n" + time);
        sp.setTitle(LicensePlateNumber);
        // The QQ method sets the link with setTitleUrl and adds an image URL, while this WeChat
        // method sets it with setUrl and adds no image.
        sp.setUrl(webUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        wechat.setPlatformActionListener(myPlatformActionListener);
        wechat.share(sp);
    }
    class MyPlatformActionListener implements PlatformActionListener
    {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // runOnUiThread makes the toast run on the main thread, whichever thread delivers the
            // callback.
            mContext.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(MobSDK.getContext(),"分享成功",Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
            Log.d(platform.getName(),"platform===type:"+i+"throwable:"+throwable);
            throwable.toString();
            System.out.println("=======分享失败======="+
                    (platform!=null?platform.getName():" ")+":"+throwable.toString());
            mContext.runOnUiThread(new Runnable(){
                @Override
                public void run()
                {
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    }

}
