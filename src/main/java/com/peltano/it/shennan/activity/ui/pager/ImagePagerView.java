/*
 * Shows network images in a swipeable pager with a current and total page counter. The pager sits
 * inside a supplied container, which is shown only while there are images or after one has loaded.
 * setAdapterData replaces the images and returns to the first page. Tapping an image opens
 * ImageViewActivity with every URL and the tapped index. startAutoScroll schedules a background
 * tick that posts page advances to the UI thread. The tick is paused while a finger is on the
 * pager and cancelled when the view leaves its window.
 */
package com.peltano.it.shennan.activity.ui.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.BaseView;
import com.peltano.it.shennan.activity.base.ImageViewActivity;
import com.peltano.it.shennan.activity.ui.NetImageView;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.peltano.it.shennan.common.thread.PoolExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ImagePagerView<T extends ImageElem> extends BaseView{
    private static final String TAG = "ImagePagerView";
    private ViewPager viewPager;
    private TextView curPage;
    private TextView totalPage;
    private ImagePagerAdapter adapter;
    
    /**
     * This flag is volatile because the touch listener writes it on the UI thread and the
     * scheduler thread reads it.
     */
    private volatile boolean isScroll = true;
    /**
     * isStarted and autoScroll change only inside synchronized (this) blocks.
     */
    private volatile boolean isStarted;
    private ScheduledFuture<?> autoScroll;
    private ViewGroup container;
    /**
     * The view is added to the container last, after init() has hidden the container.
     */
    public ImagePagerView(Context context, AttributeSet attrs, int defStyle,ViewGroup container) {
        super(context, attrs, defStyle);
        this.container = container;
        init();
        container.addView(this);
    }

    public ImagePagerView(Context context, ViewGroup container) {
        super(context);
        this.container = container;
        init();
        container.addView(this);
    }

    @Override
    public void init(Context context) {
        inflate(context, R.layout.view_imagepager, this);
        
        viewPager = (ViewPager) findViewById(R.id.vp_list);
        curPage = (TextView) findViewById(R.id.curpage);
        totalPage = (TextView) findViewById(R.id.totalpage);
    }
    
    /**
     * This method reads viewPager, curPage and totalPage, so init(Context) must have set them
     * before it runs.
     */
    private void init(){
        // The adapter keeps this one list for its whole life. reset copies new data into it, which
        // keeps adapter.list valid for clickListener.
        adapter = new ImagePagerAdapter(new ArrayList<T>());
        viewPager.setAdapter(adapter);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP re-enables auto scroll. Down, move and cancel all pause it.
                // Returning false leaves the touch for the pager to handle.
                isScroll = MotionEvent.ACTION_UP == event.getAction();
                AppLog.d(TAG, "onTouch %d isScroll=%s", event.getAction(), isScroll);
                return false;
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // The pager index is zero-based, so the counter adds one.
                curPage.setText(Integer.toString(index+1));
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
            public void onPageScrollStateChanged(int index) {
            }
        });
        // The container stays hidden until data or a loaded image reveals it.
        container.setVisibility(View.GONE);
    }

     /**
     * 填充场景ViewPager适配器
     */
    public class ImagePagerAdapter extends PagerAdapter {

        private List<T> list;

        public ImagePagerAdapter( List<T> list) {
            super();
            this.list = list;
        }

        /**
         * A null or empty list clears the pages and hides the container. Any other list is copied
         * in and shows the container.
         */
        public void reset(List<T> list){
            this.list.clear();
            if(null != list){
                this.list.addAll(list);
            }
            
            if(null == list || list.isEmpty()){
                container.setVisibility(View.GONE);
            }else{
                container.setVisibility(View.VISIBLE);
            }
            // Example: three images set the text to "/3", which pairs with the curPage text.
            totalPage.setText("/"+getCount());
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return null != list ? list.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            View view = (View) object;
            if (null != view && null != view.getTag()) {
                return (Integer) view.getTag();
            } else {
                // The pager destroys and rebuilds a page with no tag on notifyDataSetChanged.
                return POSITION_NONE;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            T data = list.get(position);
            // 获取场景数据
            LayoutInflater inflater = LayoutInflater
                .from(mContext);
            // Inflating with the container as root attaches the new page to it, so the page is
            // then fetched as the container's last child.
            inflater.inflate(
                R.layout.view_imagepager_item, container);
            int index = container.getChildCount() - 1;
            View convertView = container.getChildAt(index);

            fillContentView(convertView, position, data);

            return convertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity comparison is enough.
            return view == object;
        }

        private void fillContentView(View convertView, int position, T data) {
            NetImageView imageView =
                (NetImageView) convertView.findViewById(R.id.img_pager_item);
            String urlString = data.imgUrl();
            // clickListener reads the position tag to find which image was tapped.
            imageView.setTag(position);
            imageView.setOnClickListener(clickListener);
            imageView.setImage(urlString, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                    FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                    Bitmap bitmap) {
                    // A successful load reveals the container even if reset had hidden it.
                    if(null != bitmap){
                        container.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    };
    
    private View.OnClickListener clickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // A tap is ignored when there are no images or the tag is missing or is not an
            // Integer.
            if(adapter.list.isEmpty() || null == v.getTag() || !(v.getTag() instanceof Integer)){
                return ;
            }
            int curidx = (Integer)v.getTag();
            // A tag outside the current list, such as one left over from a larger earlier list, is
            // ignored.
            if(curidx < 0 || curidx >= adapter.list.size()){
                return ;
            }
            Intent extras = new Intent();
            // All URLs are sent so the viewer can move through the whole set. Example: tapping the
            // second of three images sends index 1 with three URLs.
            String[] urlStrings = new String[adapter.list.size()];
            for(int i=0; i<adapter.list.size(); i++){
                urlStrings[i] = adapter.list.get(i).imgUrl();
            }
            extras.putExtra(CommonConstants.IMAGES_VIEW_CURRENT_INDEX, curidx);
            extras.putExtra(CommonConstants.IMAGES_VIEW_URLS, urlStrings);
            BaseActivity.launchActivity(mContext, extras, ImageViewActivity.class);
        }
    };
    
    public void setAdapterData(List<T> data){
        adapter.reset(data);
        // The pager and counter reset to the first page, even when the new data is empty.
        viewPager.setCurrentItem(0);
        curPage.setText("1");
    }
    
    private Runnable autoScrollRunnable = new Runnable() {
        
        @Override
        public void run() {
            // This runs on the scheduler thread and posts a page change only when not paused and
            // there is more than one page. The ViewPager itself is changed on the UI thread
            // through post.
            if(isScroll && adapter.getCount() > 1){
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        // The count is checked again because the list may be reset to empty
                        // between the post and its run. Example: on index 2 of 3 pages, (2+1)%3
                        // wraps to page 0.
                        if(adapter.getCount() > 0){
                            viewPager.setCurrentItem((viewPager.getCurrentItem()+1)%adapter.getCount());
                        }
                    }
                });
            }
        }
    };
    
    public void startAutoScroll(){
        // The isStarted guard schedules a single task however often this is called. It first fires
        // after 1 s, then every 4 s, until the view leaves its window.
        synchronized (this) {
            if(!isStarted){
                autoScroll = PoolExecutor.getScheduledExecutor().scheduleAtFixedRate(autoScrollRunnable, 1, 4, TimeUnit.SECONDS);
                isStarted = true;
            }
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // cancel(false) lets a tick that is already running finish. Clearing isStarted lets a
        // later startAutoScroll call schedule a new task.
        synchronized (this) {
            if(autoScroll != null){
                autoScroll.cancel(false);
                autoScroll = null;
            }
            isStarted = false;
        }
    }

    public void stopAutoScroll(){
        // Only the pause flag is cleared here, and the scheduled task keeps running. The next
        // ACTION_UP on the pager sets isScroll back to true, which resumes scrolling.
        isScroll = false;
    }
}
