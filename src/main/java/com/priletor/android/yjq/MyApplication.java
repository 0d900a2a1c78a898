/*
 * Application subclass that, at process start, initialises the xUtils framework and the UMeng
 * share SDK with this application, turns on UMeng debug output, and registers WeChat, QQ Zone and
 * Sina Weibo credentials.
 */
package com.priletor.android.yjq;

import android.support.multidex.MultiDexApplication;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import org.xutils.x;

public class MyApplication  extends MultiDexApplication{
    @Override
    public void onCreate () {
        super.onCreate();
        x.Ext.init(this);
        UMShareAPI.get(this);
        Config.DEBUG = true;
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET","http://sns.whalecloud.com");
    }
}
