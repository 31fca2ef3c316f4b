/* Stand-in for the QQ SDK (not served here): no QQ app is installed, so QQ login ends in the listener's error. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
