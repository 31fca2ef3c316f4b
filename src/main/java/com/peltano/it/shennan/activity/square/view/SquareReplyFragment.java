/*
 * Shows the TYPE_MYREPLY square list through a SquareEx that onCreate builds and then reloads at
 * once. Each message reported through onUpdateMessage goes to the listener given to setListener.
 * That listener has no null check, so it must be set before the helper reports anything.
 */
package com.peltano.it.shennan.activity.square.view;

import android.os.Bundle;
import android.view.View;

import com.peltano.it.shennan.activity.square.ex.SquareEx;
import com.peltano.it.shennan.model.square.SquareMessage;

import java.util.List;
import com.peltano.it.shennan.model.square.req.GetSquareMessageListReq;

public class SquareReplyFragment extends SquareAbstractFragment {
	SquareEx squareEx;
	SynUpdateMessageListener messageListener;

	/**
	 * Returns this, so the listener can be chained onto construction.
	 */
	public SquareReplyFragment setListener(SynUpdateMessageListener listener) {
		this.messageListener = listener;
		return this;
	}

	@Override
	protected SquareEx getSquareEx() {
		return squareEx;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each sibling fragment passes a different list type here. This object must
		// exist before initView runs, because initView uses it without a null check.
		squareEx = new SquareEx(this.getActivity(), this, GetSquareMessageListReq.TYPE_MYREPLY) {
			@Override
			protected void onUpdateMessage(List<SquareMessage> messages) {
				if (messages != null) {
					for (SquareMessage message : messages) {
						messageListener.updateMessage(message);
					}
				}
			}

		};
		reload();
	}

	public void initView(View root) {
		super.initView(root);
		squareEx.initView(root);
	}

	@Override
	public void reload() {
		if (squareEx != null) {
			squareEx.reload();
		}
	}

	@Override
	public void updateMessage(SquareMessage squareMsg) {

		if (squareEx != null && squareMsg != null) {
			// There is no condition here: an updated message only replaces its entry at the index
			// and is never removed from this list.
			final int idx = squareEx.getAdapter().getIndex(squareMsg);
			squareEx.getAdapter().setItem(squareMsg, idx);
		}
	}

	@Override
	public void runOnUiTh(Runnable run) {
		runOnUiThread(run);
	}
}
