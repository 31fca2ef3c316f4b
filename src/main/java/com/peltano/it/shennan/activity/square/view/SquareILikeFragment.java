/*
 * Shows the TYPE_MYLIKE square list through a SquareEx that onCreate builds and then reloads at
 * once. Each message the helper reports through onUpdateMessage is passed on to the listener given
 * to setListener. That listener has no null check, so it must be set before the helper reports
 * anything.
 */
package com.peltano.it.shennan.activity.square.view;

import android.os.Bundle;
import android.view.View;

import com.peltano.it.shennan.activity.square.ex.SquareEx;
import com.peltano.it.shennan.model.square.SquareMessage;

import java.util.List;
import com.peltano.it.shennan.model.square.req.GetSquareMessageListReq;

public class SquareILikeFragment extends SquareAbstractFragment {
	SquareEx squareEx;
	SynUpdateMessageListener messageListener;

	/**
	 * Returns this, so the listener can be chained right after construction.
	 */
	public SquareILikeFragment setListener(SynUpdateMessageListener listener) {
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
		squareEx = new SquareEx(this.getActivity(), this, GetSquareMessageListReq.TYPE_MYLIKE) {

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

	@Override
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
	public void updateMessage(SquareMessage squareMsg) {// 已赞
		if (squareEx != null && squareMsg != null) {
			// A message the user still likes replaces its entry at the index. If the like was
			// withdrawn, the entry is removed, so the list holds only liked messages.
			final int idx = squareEx.getAdapter().getIndex(squareMsg);
			if (squareMsg.iLiked()) {
				squareEx.getAdapter().setItem(squareMsg, idx);
			} else {
				squareEx.getAdapter().removeItem(idx);
			}
		}
	}

	@Override
	public void runOnUiTh(Runnable run) {
		runOnUiThread(run);
	}
}
