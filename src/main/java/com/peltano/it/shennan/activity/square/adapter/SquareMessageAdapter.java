/*
 * Binds square messages to list rows: getView fills a recycled row holder with the author, text,
 * time and like/FAQ states, then rebuilds the image and reply child views on every bind. Taps on
 * the four action buttons, long presses on a message or reply, and touches all go through the
 * SquareMessageListener given at construction, and each of them first calls its hideDecorate. The
 * action buttons carry the holder as tag and msgContent carries the bound message, so one shared
 * click listener finds the current message without a listener per row. update, setItem and
 * removeItem edit the inherited list in place and refresh the views.
 */
package com.peltano.it.shennan.activity.square.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.ImageViewActivity;
import com.peltano.it.shennan.activity.ui.NetImageView;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.activity.ui.listview.adapter.PullRefreshListAdapter;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.common.util.CollectionUtils;
import com.peltano.it.shennan.common.util.DeviceManager;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.square.SquareAttachedImage;
import com.peltano.it.shennan.model.square.SquareMember;
import com.peltano.it.shennan.model.square.SquareMessage;
import com.peltano.it.shennan.model.square.SquareMessageReply;

import java.util.List;

public class SquareMessageAdapter extends PullRefreshListAdapter<SquareMessage> {
	private SquareMessageListener listener;
	/**
	 * Sizes in dp, turned into pixels with DeviceManager.dip2px at layout time: a message with two
	 * or more images shows each as a 65 by 65 dp thumbnail, and a lone image is capped at 200 dp
	 * high.
	 */
	private static final int MULTI_IMAGE_WIDTH_DP = 65;
	private static final int MULTI_IMAGE_HEIGHT_DP = 65;
	private static final int SIGLE_IMAGE_HEIGHT_MAX_DP = 200;
	
	
	public SquareMessageAdapter(Context context, SquareMessageListener listener) {
		super(context);
		this.listener = listener;
	}
	
	/**
	 * Every refresh, including those made by setItem and removeItem, also calls the listener's
	 * hideDecorate, so the listener must be non-null from construction on.
	 */
	public void notifyDataSetChanged() {//数据改变后，隐藏装饰
		super.notifyDataSetChanged();
		listener.hideDecorate();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SquareMessage message = list.get(position);
		MessageHolder holder = null;
		if (convertView == null) {
			holder = new MessageHolder();
			convertView = mInflater.inflate(R.layout.square_message, parent, false);
			holder.head = (NetImageView)convertView.findViewById(R.id.square_message_user_head);
			holder.nickname = (TextView)convertView.findViewById(R.id.square_message_user_nickname);
			holder.msgContent = (TextView)convertView.findViewById(R.id.square_message_content);
			holder.msgTime = (TextView)convertView.findViewById(R.id.square_message_time);
			holder.reply = (ImageView)convertView.findViewById(R.id.square_message_reply);
			holder.iLike = (ImageView)convertView.findViewById(R.id.square_message_ilike);
			holder.iFAQ = (ImageView)convertView.findViewById(R.id.square_message_faq);
			holder.share = (ImageView)convertView.findViewById(R.id.square_message_share);
			holder.imagesContainer = (ViewGroup)convertView.findViewById(R.id.square_message_images_container);
			holder.repliesContainer = (ViewGroup)convertView.findViewById(R.id.square_message_replies_container);
			holder.messageContainer = convertView.findViewById(R.id.square_message_container);
			convertView.setTag(holder);
		} else {
			holder = (MessageHolder)convertView.getTag();
		}
		// Tags are reset on every bind, not only on inflation, because a recycled row may now show
		// a different message; clickListener reads the holder from the clicked button and the
		// message from msgContent.
		holder.reply.setTag(holder);
		holder.iLike.setTag(holder);
		holder.iFAQ.setTag(holder);
		holder.share.setTag(holder);
		holder.msgContent.setTag(message);
		
		
		SquareMember member = message.MemberUser;
		if (member != null) {
			holder.nickname.setText(member.NickName);
			// An empty NickName falls back to SNUID. An empty Photo clears the head image.
			if (StringUtils.isEmpty(member.NickName))
				holder.nickname.setText(member.SNUID);
			if (StringUtils.isNotEmpty(member.Photo))
				holder.head.setImage(member.Photo);
			else
				holder.head.setImage((Drawable) null);
			holder.head.setOnTouchListener(touchListener);
		} else {
			// With no author the name and head are cleared so a recycled row does not keep the
			// previous author's values.
			holder.nickname.setText("");
			holder.head.setImage((Drawable) null);
		}
		holder.msgContent.setText(message.Content);
		holder.msgTime.setText(message.MessageDateTime);
		
		// Both branches set an image so a recycled row never keeps the previous message's liked or
		// FAQ state.
		if (message.iLiked())
			holder.iLike.setImageResource(R.drawable.msg_zan_press);
		else
			holder.iLike.setImageResource(R.drawable.msg_zan_normal);
		
		if (message.iFAQed())
			holder.iFAQ.setImageResource(R.drawable.product_detail_new_collect_pressed);
		else
			holder.iFAQ.setImageResource(R.drawable.product_detail_new_collect);
		
		holder.reply.setOnClickListener(clickListener);
		holder.iLike.setOnClickListener(clickListener);
		holder.iFAQ.setOnClickListener(clickListener);
		holder.share.setOnClickListener(clickListener);
		
		// Long presses on reply rows get their own listener in fillRepliesContainer, so a reply
		// press does not show the message options.
		holder.messageContainer.setOnLongClickListener(new MessageLongClickListener(message));
		
		fillImagesContainer(holder.imagesContainer, message);
		fillRepliesContainer(holder.repliesContainer, message);
		
		return convertView;
	}
	
	/**
	 * The container is shown only when the message has images and is rebuilt from scratch, since a
	 * recycled row still holds the previous message's image views. One image fills the width,
	 * keeps its aspect and is at most 200 dp high; two or more are each a fixed center-cropped
	 * thumbnail. Thumbnails load SmallFileName, while a tap opens ImageViewActivity with every
	 * image's BigFileName.
	 */
	private void fillImagesContainer(ViewGroup container, SquareMessage message) {
		List<SquareAttachedImage> uris = message.attachedImages;
		if (CollectionUtils.isNotEmpty(uris)) {
			container.setVisibility(View.VISIBLE);
			container.removeAllViews();
			
			boolean singleMode = uris.size() == 1;
			for (int i = 0; i < uris.size(); i++) {
				mInflater.inflate(R.layout.square_message_image_item, container, true);
				// inflate with attachToRoot true returns the container, not the new item, so the
				// item is taken as the last child.
				View convertView = container.getChildAt(container.getChildCount() - 1);
				NetImageView imageView = (NetImageView)convertView.findViewById(R.id.message_img_item);
				if (singleMode) {
					imageView.setScaleType(ImageView.ScaleType.FIT_START);
					imageView.setMaxHeight(DeviceManager.dip2px(mContext, SIGLE_IMAGE_HEIGHT_MAX_DP));
					imageView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					imageView.setAdjustViewBounds(true);
				} else {
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setSize(DeviceManager.dip2px(mContext, MULTI_IMAGE_WIDTH_DP), DeviceManager.dip2px(mContext, MULTI_IMAGE_HEIGHT_DP));
				}
				imageView.setImage(uris.get(i).SmallFileName);
				imageView.setOnTouchListener(touchListener);
	
				// Copied into a final local for the click handler; with three images, tapping the
				// second sends index 1 together with all three large URLs.
				final int position = i;
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String[] urlArray = new String[uris.size()];
						for (int i = 0; i < urlArray.length; i++) {
							urlArray[i] = uris.get(i).BigFileName;
						}
						Intent extras = new Intent();
						extras.putExtra(CommonConstants.IMAGES_VIEW_CURRENT_INDEX, position);
						extras.putExtra(CommonConstants.IMAGES_VIEW_URLS, urlArray);
						BaseActivity.launchActivity(mContext, extras, ImageViewActivity.class);
					}
				});
			}
		} else {
			container.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hidden when there are no replies, otherwise cleared and refilled with one inflated row per
	 * reply in list order.
	 */
	private void fillRepliesContainer(ViewGroup container, SquareMessage message) {
		List<SquareMessageReply> replies = message.replies;
		if (CollectionUtils.isNotEmpty(replies)) {
			container.setVisibility(View.VISIBLE);
			container.removeAllViews();
			
			for (SquareMessageReply reply : replies) {
				mInflater.inflate(R.layout.square_message_reply_item, container, true);
				View convertView = container.getChildAt(container.getChildCount() - 1);

				TextView content = (TextView)convertView.findViewById(R.id.reply_msg_content);
				SquareMember member = reply.MemberUser;
				String innerHtml = String.format("<font color='blue'>%s</font>:%s",
						member != null ? TextUtils.htmlEncode(StringUtils.getValueIgnoreNull(member.NickName)) : "",
						TextUtils.htmlEncode(StringUtils.getValueIgnoreNull(reply.Content))
						);
				// 回复中显示的是 SNUID
				innerHtml = String.format("<font color='blue'>%s</font>:%s",
						member != null ? TextUtils.htmlEncode(StringUtils.getValueIgnoreNull(member.SNUID)) : "",	
						TextUtils.htmlEncode(StringUtils.getValueIgnoreNull(reply.Content))
						);
				// The shown text is the author's SNUID in blue, a colon, then the reply content;
				// htmlEncode turns characters such as < and & into entities so Html.fromHtml shows
				// them as text, and a null member leaves the name empty.
				content.setText(Html.fromHtml(innerHtml));
				
				convertView.setOnLongClickListener(new MessageLongClickListener(reply));
			}
		} else {
			container.setVisibility(View.GONE);
		}
	}
	/**
	 * Returning false leaves the event unconsumed, so the touched view still handles its own
	 * clicks after the decoration is hidden.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			listener.hideDecorate();
			return false;
		}
	};
	/**
	 * Views whose tag is not a MessageHolder are ignored; which button was hit is found by
	 * comparing the view with the holder's fields.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() == null
					|| !(v.getTag() instanceof MessageHolder))
				return;
			
			MessageHolder holder = (MessageHolder)v.getTag();
			SquareMessage message = (SquareMessage)holder.msgContent.getTag();
			
			if (v == holder.reply) {
				listener.hideDecorate();
				listener.onClickReply(message);
			} else if (v == holder.iFAQ) {
				listener.hideDecorate();
				listener.onClickFAQ(message);
			} else if (v == holder.iLike) {
				listener.hideDecorate();
				listener.onClickILike(message);
			} else if (v == holder.share) {
				listener.hideDecorate();
				listener.onClickShare(message);
			}
		}
	};
	/**
	 * Holds either a message or a reply; the constructor used decides which option dialog a long
	 * press shows.
	 */
	private class MessageLongClickListener implements View.OnLongClickListener {
		private SquareMessage message;
		private SquareMessageReply reply;
		
		public MessageLongClickListener(SquareMessage message) {
			this.reply = null;
			this.message = message;
		}
		
		public MessageLongClickListener(SquareMessageReply reply) {
			this.reply = reply;
			this.message = null;
		}
		@Override
		public boolean onLongClick(View v) {//长按，弹出选项
			// Returning true consumes the long press; with neither message nor reply set the event
			// is passed on.
			boolean result = true;
			if (message != null) {
				onMessage();
			} else if (reply != null) {
				onReply();
			} else {
				result = false;
			}
			return result;
		}
		/**
		 * The which index in the dialog callback follows the order of data, so 0 reports the reply
		 * and 1 copies its Content to the clipboard.
		 */
		private void onReply() {//长按回复，举报，复制
			String[] data = {
					mContext.getString(R.string.report),
					mContext.getString(R.string.copy),
			};
			UIUtil.showOptionDialog(mContext, 
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						listener.hideDecorate();
						listener.onClickReport(reply);
						break;
					case 1:
						listener.hideDecorate();
						UIUtil.setClipData(mContext, reply.Content);
						break;
					}
				}
			}, 
			null, 
			data, 0);
		}
		/**
		 * The six labels must stay in step with the switch below: for example which 3 shares the
		 * message and which 5 copies its Content.
		 */
		private void onMessage() {//长按，IFAQ,ILIke，Reply,Share,举报，复制
			String[] data = {
					mContext.getString(R.string.square_tab_ifaq),
					mContext.getString(R.string.square_tab_ilike),
					mContext.getString(R.string.square_tab_reply),
					mContext.getString(R.string.share),
					mContext.getString(R.string.report),
					mContext.getString(R.string.copy),
			};
			UIUtil.showOptionDialog(mContext, 
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						listener.hideDecorate();
						listener.onClickFAQ(message);
						break;
					case 1:
						listener.hideDecorate();
						listener.onClickILike(message);
						break;
					case 2:
						listener.hideDecorate();
						listener.onClickReply(message);
						break;
					case 3:
						listener.hideDecorate();
						listener.onClickShare(message);
						break;
					case 4:
						listener.hideDecorate();
						listener.onClickReport(message);
						break;
					case 5:
						listener.hideDecorate();
						UIUtil.setClipData(mContext, message.Content);
						break;
					}
				}
			}, 
			null, 
			data, 0);
		}
	}
	
	/**
	 * Caches the row's views so getView skips findViewById on recycled rows; it is stored as the
	 * row's tag and on each action button.
	 */
	public static class MessageHolder {
		NetImageView head;
		TextView nickname;
		TextView msgContent;
		TextView msgTime;
		ImageView reply;
		ImageView iLike;
		ImageView iFAQ;
		ImageView share;
		ViewGroup imagesContainer;
		ViewGroup repliesContainer;
		
		View messageContainer;
	}
	/**
	 * If no entry is equal, getIndex returns -1 and setItem does nothing.
	 */
	public void update(SquareMessage message) {
		int index = getIndex(message);
		setItem(message, index);
	}
	
	/**
	 * Out-of-range indices, including -1, are ignored without a refresh.
	 */
	public void setItem(SquareMessage item, int index) {
		if (0 <= index && index < list.size()) {
			list.set(index, item);
			notifyDataSetChanged();
		}
	}
	
	public void removeItem(int index) {
		if (0 <= index && index < list.size()) {
			list.remove(index);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Linear scan with SquareMessage.equals; the first match wins, so later duplicates are never
	 * returned.
	 */
	public int getIndex(SquareMessage message) {//找到列表中与该消息相等的条目位置
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(message))
				return i;
		}
		return -1;
	}
}
