/* Stand-in for the QQ SDK (not served here): no QQ app is installed, so QQ login ends in the listener's error. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** The user's profile comes from QQ's server, which is not reachable here. */
    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ server unreachable", token.getOpenId()));
    }
}
