/* Stand-in for the WeChat SDK (not served here): no WeChat app is installed; requests come back through the app's wxapi activities as cancelled by the user. */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
    public static final int TYPE = 2;

    public static class Req extends com.tencent.mm.sdk.modelbase.BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends com.tencent.mm.sdk.modelbase.BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
