/*
 * Receives one square message at a time whenever a list fragment's helper reports it.
 */
package com.peltano.it.shennan.activity.square.view;

import com.peltano.it.shennan.model.square.SquareMessage;

public interface SynUpdateMessageListener {

	public abstract void updateMessage(SquareMessage square);
}
