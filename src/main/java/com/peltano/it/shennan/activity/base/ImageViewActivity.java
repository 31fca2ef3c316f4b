/*
 * Shows a swipeable pager of images whose URLs come from the launching intent, starting at a given
 * index, with an "n/total" counter kept in step as pages change. In edit mode a right action-bar
 * icon asks for confirmation and then deletes the current image. When the activity finishes in
 * edit mode, the images that remain are returned as the result. Tapping a loaded image hides or
 * shows the action bar and the counter with slide animations, and taps that come within 600 ms of
 * the last accepted tap are ignored.
 */
package com.peltano.it.shennan.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltano.it.shennan.activity.ui.ActionBarUtil;
import com.peltano.it.shennan.activity.ui.ImageZoomViewEx;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.common.imageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.peltano.it.shennan.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：图片显示逻辑ACTIVITY
 */
public class ImageViewActivity extends BaseActivity {

	public static final int MODE_DEFAULT = 0;
	public static final int MODE_EDITMODE = 1;
	private ViewPager viewPager;
	private TextView pageNumDotContainer;
	private ImgClickHandler imgClickHandler;
	private ImagesViewAdapter adapter;
	private int mode;

	@Override
	protected int getActivityContentId() {
		return R.layout.activity_images_view;
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.title_image_view_activity);
	}

	@Override
	protected void onCreate() {
		// Mode is read before the base onCreate runs, so any mode-dependent override called during
		// that setup sees the intent value rather than the field default of 0.
		mode = getIntent().getIntExtra(CommonConstants.IMAGES_VIEW_MODE, MODE_DEFAULT);
		super.onCreate();
	}

	@Override
	protected void initViews() {
		// Both views are looked up before super.initViews() and init(), because init() needs
		// viewPager and pageNumDotContainer to be non-null.
		viewPager = (ViewPager) findViewById(R.id.vp_images_view_viewpager);
		pageNumDotContainer = (TextView) findViewById(R.id.ly_images_view_pagenum_container);
		super.initViews();
		init();
	}

	@Override
	protected boolean isRightIconVisible() {
		// The delete icon is shown only in edit mode; the default mode offers no way to change the
		// list.
		return mode == MODE_EDITMODE;
	}

	@Override
	protected Drawable getRightIconDrawable() {
		return getResources().getDrawable(R.drawable.filter_reset_btn);
	}

	@Override
	protected void onRightActionClick() {
		UIUtil.showDialog(this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// If an earlier page exists, stepping back to it lets the page-change listener
					// refresh the counter. At index 0 the pager can stay on the same item without
					// reporting a change, so the counter is set by hand; for example, deleting the
					// first of three images shows 1/2. Deleting the last image closes the screen.
					int idx = viewPager.getCurrentItem();
					adapter.delete(idx);
					if (adapter.getCount() == 0) {
						ImageViewActivity.this.finish();
					} else if (idx > 0) {
						viewPager.setCurrentItem(idx - 1);
					} else {
						viewPager.setCurrentItem(idx);
						pageNumDotContainer.setText(String.format("%d/%d", idx + 1, adapter.getCount()));
					}
				}
			}
		}, R.string.title_prompt, R.string.ensure, R.string.cancel, R.string.imageview_dialog_delhit);
	}

	@Override
	protected void prepareForFinish() {
		super.prepareForFinish();
		// Only edit mode sets a result. It holds the remaining URLs in pager order, so deleting
		// index 1 of [a, b, c] returns [a, c].
		if (mode == MODE_EDITMODE) {
			Intent intent = new Intent();
			String[] phts = new String[adapter.getCount()];
			for (int i = 0; i < phts.length; i++) {
				phts[i] = adapter.list.get(i);
			}
			intent.putExtra(CommonConstants.IMAGES_VIEW_IMAGELIST, phts);
			setResult(RESULT_OK, intent);
		}
	}
	
	/**
	 * 函数描述：设置图片访问的初始化
	 */
	private void init() {
		// The progress dialog wraps setup that runs entirely on the calling thread, so it is
		// dismissed at the end of this same method.
		showProcessDialog();
		Intent extras = getIntent();
		int currentIndex = extras.getIntExtra(CommonConstants.IMAGES_VIEW_CURRENT_INDEX, 0);
		String[] urls = extras.getStringArrayExtra(CommonConstants.IMAGES_VIEW_URLS);
		AppLog.d(TAG, "currentIndex=%d,url=%d", currentIndex, urls != null ? urls.length : 0);
		imgClickHandler = new ImgClickHandler();
		ArrayList<String> list = new ArrayList<String>();
		// A missing URL array gives an empty pager, and the counter then reads "1/0".
		if (urls != null) {
			for (String url : urls) {
				list.add(url);
			}
		}
		adapter = new ImagesViewAdapter(list);
		viewPager.setAdapter(adapter);
		// The counter is set here because setCurrentItem below reports no page change when the
		// start index is already the current item, which happens for index 0.
		pageNumDotContainer.setText(String.format("%d/%d",currentIndex + 1, adapter.getCount()));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				pageNumDotContainer.setText(String.format("%d/%d",index + 1, adapter.getCount()));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		viewPager.setCurrentItem(currentIndex);

		// The action bar and counter start out visible and slide in, and othersHidden is cleared
		// so the first tap hides them.
		imgClickHandler.showOtherWidgets();
		dismissProcessDialog();
	}
	
	public void setAdapterData(List<String> data,int currentIndex){
		// The list is replaced in place, and the given index goes to the pager unchecked.
		adapter.reset(data);
		viewPager.setCurrentItem(currentIndex);
	}

	/**
	 * 描述：图片显示逻辑
	 */
	public class ImagesViewAdapter extends PagerAdapter {
		/**
		 * This is the same list object built in init(); delete and reset change it directly, and
		 * prepareForFinish reads it.
		 */
		private List<String> list;

		public ImagesViewAdapter(List<String> data) {
			super();
			this.list = data;
		}
		
		public void reset(List<String> data){
			list.clear();
			if(data!=null){
				list.addAll(data);
			}
			notifyDataSetChanged();
		}
		
		public void delete(int idx){
			if(idx>=0 && idx < list.size()){
				this.list.remove(idx);
				notifyDataSetChanged();
			}
		}
		
		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager drop and rebuild every page after
			// notifyDataSetChanged. Without it, pages from before a delete would keep their old
			// URL and position tag.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			String url = list.get(position);
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// Inflating with the container as root attaches the view and returns the container, so
			// the new page is taken as the container's last child.
			inflater.inflate(R.layout.activity_images_view_item, container);
			int index= container.getChildCount() - 1;
			View convertView=container.getChildAt(index);
			fillContentView(convertView, position, url);
			convertView.setTag(position);
			return convertView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		private void fillContentView(View convertView, int position, String url) {
			final ImageZoomViewEx imageView = (ImageZoomViewEx) convertView.findViewById(R.id.images_view_img);
			final View progressBar = convertView.findViewById(R.id.images_view_progress);
			final ImageView failImageView = (ImageView) convertView.findViewById(R.id.images_view_download_fail_hint);
			// An empty URL starts no load, so the progress bar and the failure hint keep their
			// layout defaults.
			if (StringUtils.isNotEmpty(url)) {
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.loadImage(url, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
						failImageView.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						progressBar.setVisibility(View.GONE);
						failImageView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						progressBar.setVisibility(View.GONE);
						if (bitmap != null) {
							failImageView.setVisibility(View.GONE);
							imageView.setImage(bitmap);
							// The tap toggle is attached only after a bitmap arrives, so an image
							// that failed or is still loading does not react to taps.
							imageView.setOnClickListener(imgClickHandler);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						progressBar.setVisibility(View.GONE);
						failImageView.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	private class ImgClickHandler implements View.OnClickListener {
		/** 标记是否隐藏了其它控件 **/
		private boolean othersHidden;
		/** 上次切换显示的时间 **/
		private long lastSwitchTime;
		/** 图片浏览页ACTION BAR **/
		private final View header;

		/**
		 * This is the same view as pageNumDotContainer, because it is found by the same id.
		 */
		private final View footer;

		public ImgClickHandler() {
			header = ActionBarUtil.getActionBar(ImageViewActivity.this);
			footer = findViewById(R.id.ly_images_view_pagenum_container);
		}

		/**
		 * 触发图片点击事件
		 */
		@Override
		public void onClick(View v) {
			if (filterClick()) {
				return;
			}

			if (othersHidden) {
				showOtherWidgets();
			} else {
				hideOtherWidgets();
			}
		}

		private boolean filterClick() {
			long now = System.currentTimeMillis();
			// Only accepted taps update lastSwitchTime. With taps at 1000, 1400 and 1700 ms, the
			// second is ignored and the third is accepted, being 700 ms after the first.
			if (now - lastSwitchTime < 600) {
				Log.w(TAG, "switch ignored !");
				return true;
			}

			lastSwitchTime = now;
			return false;
		}

		private void hideOtherWidgets() {
			othersHidden = true;

			Animation moveUp = AnimationUtils.loadAnimation(ImageViewActivity.this, R.anim.move_up_top);
			moveUp.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The header is made invisible only when the slide-out ends, so it stays
					// visible while it moves. INVISIBLE keeps its layout space.
					header.setVisibility(View.INVISIBLE);
				}
			});
			header.startAnimation(moveUp);

			Animation moveDown = AnimationUtils.loadAnimation(ImageViewActivity.this, R.anim.move_down_bottom);
			moveDown.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					footer.setVisibility(View.INVISIBLE);
				}
			});
			footer.startAnimation(moveDown);
		}

		private void showOtherWidgets() {
			othersHidden = false;
			// Both views are made visible before their slide-in starts, so the animations are not
			// playing on hidden views.
			header.setVisibility(View.VISIBLE);
			Animation hSlideIn = AnimationUtils.loadAnimation(ImageViewActivity.this, R.anim.move_down);
			header.startAnimation(hSlideIn);
			footer.setVisibility(View.VISIBLE);
			Animation fSlideUp = AnimationUtils.loadAnimation(ImageViewActivity.this, R.anim.move_up);
			footer.startAnimation(fSlideUp);
		}
	}

	/**
	 * Holds a start index and a URL array. As an inner, non-static class, it needs an
	 * ImageViewActivity instance to be created.
	 */
	public class ImagesViewData {
		private int currentIndex;
		private String[] urls;

		public ImagesViewData() {
			super();
		}

		public ImagesViewData(int currentIndex, String[] urls) {
			super();
			this.currentIndex = currentIndex;
			this.urls = urls;
		}

		public int getCurrentIndex() {
			return currentIndex;
		}

		public void setCurrentIndex(int currentIndex) {
			this.currentIndex = currentIndex;
		}

		public String[] getUrls() {
			return urls;
		}

		public void setUrls(String[] urls) {
			this.urls = urls;
		}
	}
}
