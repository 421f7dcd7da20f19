/* Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), an outside sharing service that cannot be
 * reached here: getPlatform(name) gives the QQ or WeChat platform stand-in (null for other names). */
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        return null;
    }
}
