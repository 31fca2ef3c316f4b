/*
 * Backs a list of ordered goods in which each row shows one item's image, name, code and price,
 * next to a score picker and a comment field tied to that item's GoodsComment. getView binds a
 * row, stores the row's GoodsDataInfo on the name view, and stores the ViewHolder on the picker
 * and the comment view, so the shared click and score listeners can tell which item a widget
 * belongs to. Score picks and dialog text are written straight into the item's comment object,
 * followed by notifyDataSetChanged to redraw. The orderCommented flag, set through reset, disables
 * the picker and stops the comment dialog from opening.
 */
package com.peltano.it.shennan.activity.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.ui.NetImageView;
import com.peltano.it.shennan.activity.ui.ScorePickerView;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.model.order.ConfirmOrderInfo;
import com.peltano.it.shennan.model.order.req.OrderCommentsAddReq;

import java.util.ArrayList;
import java.util.List;

public class OrderCommentGoodsAdapter extends BaseAdapter {
	/**
	 * Pairs one ordered goods entry with the comment entry that this row edits. The adapter
	 * changes these objects in place, so whoever passed them to reset can read the scores and
	 * comments back from the same instances.
	 */
	public static class GoodsDataInfo {
		public ConfirmOrderInfo.ConfirmOrderGoodsInfo goodsinfo;
		public OrderCommentsAddReq.GoodsComment comment;
		public GoodsDataInfo(ConfirmOrderInfo.ConfirmOrderGoodsInfo goodsinfo, OrderCommentsAddReq.GoodsComment comment) {
			this.goodsinfo = goodsinfo;
			this.comment = comment;
		}
	}
	
	private final class ViewHolder {
		NetImageView goodsImg;
		TextView goodsName;
		TextView goodsModelSize;
		TextView goodsPrice;
		ScorePickerView scoreEdit;
		TextView goodsComment;
	}
	
	private BaseActivity mActivity;
	private LayoutInflater mInflater;
	/**
	 * True when the order is already commented: every row's picker is disabled and taps on the
	 * comment view are ignored.
	 */
	private boolean orderCommented;

	private List<GoodsDataInfo> mData;

	public OrderCommentGoodsAdapter(BaseActivity activity) {
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
		mData = new ArrayList<GoodsDataInfo>();
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// All rows share this one listener, and the ViewHolder tag set in getView is what
			// tells them apart. The comment view is the only view given this listener.
			if (v.getTag() == null || !(v.getTag() instanceof ViewHolder)) {
				return;
			}
			ViewHolder holder = (ViewHolder)v.getTag();
			// The name view's tag is refreshed on every bind, so a recycled row resolves to the
			// item it currently shows.
			GoodsDataInfo goodsInfo = (GoodsDataInfo)holder.goodsName.getTag();
			if (v == holder.goodsComment) {
				onGoodsComment(holder, goodsInfo);
			}
		}
	};
	
	private ScorePickerView.ScorePickerListener scoreListener = new ScorePickerView.ScorePickerListener() {
		@Override
		public void onScoreChanged(ScorePickerView v, int score) {
			if (v.getTag() == null || !(v.getTag() instanceof ViewHolder)) {
				return;
			}
			ViewHolder holder = (ViewHolder)v.getTag();
			GoodsDataInfo goodsInfo = (GoodsDataInfo)holder.goodsName.getTag();
			// The score is stored as text, so picking 4 stores "4"; getView parses it back when
			// the row is redrawn.
			goodsInfo.comment.Score = Integer.toString(score);
			OrderCommentGoodsAdapter.this.notifyDataSetChanged();
		}
	};

	private void onGoodsComment(ViewHolder holder, final GoodsDataInfo goodsInfo) {
		if (orderCommented) {
			return;
		}
		// The dialog opens prefilled with the current comment. Accepted text replaces the comment,
		// and cancelling leaves it unchanged.
		UIUtil.showInputDialog(mActivity, 200, R.string.title_comment, goodsInfo.comment.Comment, new UIUtil.InputDialogListener() {
			@Override
			public void onInputResult(String text) {
				goodsInfo.comment.Comment = text;
				OrderCommentGoodsAdapter.this.notifyDataSetChanged();
			}
			@Override
			public void onCancel() {
				// nothing to do...
			}
		});
	}

	/**
	 * Copies the item references into the adapter's own list; a null list leaves it empty. The
	 * flag applies to every row.
	 */
	public void reset(List<GoodsDataInfo> data, boolean orderCommented) {
		mData.clear();
		if (data != null) {
			mData.addAll(data);
		}
		this.orderCommented = orderCommented;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public GoodsDataInfo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.ordercomment_goods_item, null);
			holder.goodsImg = (NetImageView)convertView.findViewById(R.id.iv_goodsimg);
			holder.goodsName = (TextView)convertView.findViewById(R.id.tv_goodsname);
			holder.goodsModelSize = (TextView)convertView.findViewById(R.id.tv_goodsmodelsize);
			holder.goodsPrice = (TextView)convertView.findViewById(R.id.tv_goodsprice);
			holder.scoreEdit = (ScorePickerView)convertView.findViewById(R.id.sp_goods_score_edit);
			holder.goodsComment = (TextView)convertView.findViewById(R.id.et_goods_comment);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		GoodsDataInfo goodsinfo = mData.get(position);
		holder.goodsName.setTag(goodsinfo);
		holder.goodsComment.setTag(holder);
		holder.scoreEdit.setTag(holder);
		// The score listener is detached while the row is being filled and reattached at the end,
		// so a change reported while the stored score is restored is not written back to the
		// comment.
		holder.scoreEdit.setScorePickerListener(null);
		
		holder.goodsImg.setImage(goodsinfo.goodsinfo.GoodsSmallImageUrl);
		holder.goodsName.setText(goodsinfo.goodsinfo.GoodsName);
		holder.goodsModelSize.setText(goodsinfo.goodsinfo.Code);
		holder.goodsPrice.setText(String.format(mActivity.getString(R.string.price), goodsinfo.goodsinfo.Price));
		
		// A null, empty or non-numeric Score, such as "abc", makes parseInt throw, and the picker
		// then shows 0.
		int score = 0;
		try {
			score = Integer.parseInt(goodsinfo.comment.Score);
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.scoreEdit.setScore(score);
		// Both branches are needed because a recycled row may carry the enabled state of an
		// earlier bind.
		if (orderCommented) {
			holder.scoreEdit.setEnabled(false);
		} else {
			holder.scoreEdit.setEnabled(true);
		}
		holder.goodsComment.setText(goodsinfo.comment.Comment);
		
		holder.goodsComment.setOnClickListener(clickListener);
		holder.scoreEdit.setScorePickerListener(scoreListener);
		
		return convertView;
	}
}
