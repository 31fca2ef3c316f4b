/* Stand-in for the WeChat SDK (not served here): no WeChat app is installed; requests come back through the app's wxapi activities as cancelled by the user. */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
