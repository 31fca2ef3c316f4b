/* Stand-in for the WeChat SDK (not served here): no WeChat app is installed; requests come back through the app's wxapi activities as cancelled by the user. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
