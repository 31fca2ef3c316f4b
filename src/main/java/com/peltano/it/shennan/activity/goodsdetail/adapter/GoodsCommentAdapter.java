/*
 * Fills each row of the goods comment list with a score, an author line and the comment text. Rows
 * are reused: a ViewHolder stored in the row's tag keeps the three child views, so findViewById
 * runs only when a row is first inflated.
 */
package com.peltano.it.shennan.activity.goodsdetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.ui.ScorePickerView;
import com.peltano.it.shennan.activity.ui.listview.adapter.PullRefreshListAdapter;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.goodsdetail.GoodsCommentInfo.Comment;

public class GoodsCommentAdapter extends PullRefreshListAdapter<Comment> {

	public GoodsCommentAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.goodsdetails_comment_item, null);
			holder.score = (ScorePickerView) convertView.findViewById(R.id.sp_score);
			holder.author = (TextView) convertView.findViewById(R.id.author);
			holder.comment = (TextView) convertView.findViewById(R.id.comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Comment info = list.get(position);
		
		// The score falls back to 5 whenever Score is missing or not an integer, e.g. "4.5" or
		// null, so the picker always gets a value.
		int score = 5;
		try {
			score = Integer.parseInt(info.Score);
		} catch (Exception e) {
			AppLog.printStackTrace(TAG, e);
		}
		holder.score.setScore(score);
		holder.author.setText(new StringBuilder(String.valueOf(info.NickName)).append(" ").append(info.CommentDateTime).toString());
		// The nickname line is set first and then overwritten here, so an empty nickname shows the
		// member key and date instead.
		if (StringUtils.isEmpty(info.NickName)) {
			holder.author.setText(new StringBuilder(String.valueOf(info.MemberPK)).append(" ").append(info.CommentDateTime).toString());
		}
		holder.comment.setText(info.Comment);
		
		return convertView;
	}
	
	private final class ViewHolder {
		ScorePickerView score;
		TextView author;
		TextView comment;
	}

}
