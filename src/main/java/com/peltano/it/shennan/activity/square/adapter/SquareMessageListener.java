/*
 * Callbacks SquareMessageAdapter uses for row actions; it calls hideDecorate before each other
 * callback and on every refresh and touch.
 */
package com.peltano.it.shennan.activity.square.adapter;

import com.peltano.it.shennan.model.square.SquareMessage;
import com.peltano.it.shennan.model.square.SquareMessageReply;

public interface SquareMessageListener {
	void onClickReport(SquareMessage message);
	
	void onClickReport(SquareMessageReply reply);
	
	void onClickReply(SquareMessage message);
	
	void onClickILike(SquareMessage message);
	
	void onClickFAQ(SquareMessage message);
	
	void onClickShare(SquareMessage message);
	
	void hideDecorate();
}
