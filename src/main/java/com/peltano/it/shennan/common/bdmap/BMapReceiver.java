/*
 * Broadcast receiver with an empty onReceive, so any broadcast delivered to it has no effect.
 */
package com.peltano.it.shennan.common.bdmap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BMapReceiver extends BroadcastReceiver {
	public static final String TAG = BMapReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
