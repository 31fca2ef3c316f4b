/*
 * Broadcast receiver that registers the app id with a WeChat SDK API instance whenever any
 * broadcast arrives.
 */
package com.peltano.it.shennan.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXAppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The instance is created without an app id; the id is given in registerApp.
		IWXAPI api = WXAPIFactory.createWXAPI(context,null);
		api.registerApp("YOUR_WX_APP_ID");
	}
}
