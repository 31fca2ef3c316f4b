/*
 * Shows an image from a URI through the shared ImageLoader and keeps the current URI and a loading
 * flag so that late results for an older URI are not shown. A static poor-flow flag, read from and
 * saved to MySharedPreferences, is combined with the wifi state into the flag passed with each
 * load. A long press while idle reloads the current URI with that flag false. Every load goes
 * through one NetImageViewAware wrapper and an internal listener, which updates the state and then
 * forwards each callback to an optional caller listener. setImageAfterMeasure holds a URI back
 * until onMeasure first runs.
 */
package com.peltano.it.shennan.activity.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.peltano.it.shennan.app.App;
import com.peltano.it.shennan.common.imageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.peltano.it.shennan.common.imageloader.utils.Util;
import com.peltano.it.shennan.common.util.NetWorkHelper;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.db.MySharedPreferences;

/**
 * 镶嵌网络加载器的ImageView，
 * 功能：网络图片加载、流量优化、图片宽高控制、长按重新加载；
 * <p>
 * 1、流量优化：如果isPoorFlow()为true，非wifi状态下不直接加载原图，长按加载原图；如果
 * 是wifi状态，不使用流量优化。
 * 2、提供setImage(String curImageURI, ImageLoadingListener loadinglsn)新接口，在图片加载完成后传给调用者
 * 3、图片宽高控制：
 * （1）ImageView里面目前提供自适应大小，而图片是一层层URL加载过去的且设置成功后宽高就会改变，所以控制有如下接口选择：
 * 当知道图片的宽高大小后，那么图片就按照这个算就可以了，这时候直接调用setSize(width, height)来控制图片的宽高，
 * 当未知图片大小或者要根据组件大小来设置图片大小，那么有两个方法：
 * 1、先让显示图片，调用setImage，让组件*本身*根据图片大小就会自动实现大小控制；
 * 2、如果想在本组件显示后再自适应图片的大小，调用setImageAfterMeasure(String curImageURI)
 */

public class NetImageView extends ImageView {

  /**
   * One wrapper per view, made in init; loading and cancelDisplayTask both use it, so a cancel
   * reaches this view's pending task.
   */
  private NetImageViewAware aware;
  /**
   * URI whose result may still be shown; callbacks for any other URI are dropped. It is null after
   * a drawable or bitmap is set directly, which also turns off the long-press reload.
   */
  private String curImageURI;
  /**
   * Set by setImage and cleared by every finishing callback or by cancelLoading; while it is true,
   * a long press goes to the outside listener.
   */
  private boolean isLoading;
  /**
   * Kept here because setOnLongClickListener is overridden, so the internal long-click listener
   * stays registered on the view.
   */
  private OnLongClickListener listener;
  /**
   * Static, so one setting applies to every instance on its next load.
   */
  private static boolean isPoorFlow;// 是否流量状态模式
  private static int poorflow_defaultimg;// 加载取消时显示的默认图片资源ID
  private ImageLoadingListener loadinglsn;
  private boolean isMeasured;
  private String afterOnMeasureLoadURI;

  public static boolean isPoorFlow() {
    return isPoorFlow;
  }

  /**
   * Until this or setPoorFlow runs, the flag keeps its default false.
   */
  public static void loadPoorFlow(Context context) {
    isPoorFlow = MySharedPreferences.isPoorFlow(context);
  }

  /**
   * Updates both the in-memory flag and the stored preference; images already shown are left as
   * they are.
   */
  public static void setPoorFlow(Context context, boolean isPoorFlow) {
    NetImageView.isPoorFlow = isPoorFlow;
    MySharedPreferences.setPoorFlow(context, isPoorFlow);
  }

  public static void setPoorFlowDefaultImage(int poorflow_defaultimg) {
    NetImageView.poorflow_defaultimg = poorflow_defaultimg;
  }

  public static String getLocalUri(String path) {
    return Util.getLocalUri(path);
  }

  public static String getPathByLocalUri(String uri) {
    return Util.getPathByLocalUri(uri);
  }

  public NetImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public NetImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public NetImageView(Context context) {
    super(context);
    init();
  }

  private void setBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
  }

  private void init() {
    aware = new NetImageViewAware(this);
    // Goes through super because the override below only stores the listener.
    super.setOnLongClickListener(clickListener);
  }

  @Override
  public void setOnLongClickListener(OnLongClickListener l) {
    listener = l;
  }

  /**
   * Does nothing while the view has no layout params.
   */
  public void setSize(int width, int height) {
    if (super.getLayoutParams() != null) {
      super.getLayoutParams().width = width;
      super.getLayoutParams().height = height;
      super.requestLayout();
    }
  }

  public void setImage(Drawable drawable) {
    // Cancels first so that a pending network load cannot overwrite the image set here.
    cancelLoading();
    curImageURI = null;
    super.setImageDrawable(drawable);
    afterOnMeasureLoadURI = null;
  }

  public void setImage(Bitmap bitmap) {
    cancelLoading();
    curImageURI = null;
    super.setImageBitmap(bitmap);
    afterOnMeasureLoadURI = null;
  }

  public void setImage(String curImageURI, ImageLoadingListener loadinglsn) {
    // A null or empty URI changes nothing: the image, the URI, the listener and any deferred URI
    // stay as they were.
    if (StringUtils.isNotEmpty(curImageURI)) {
      afterOnMeasureLoadURI = null;
      this.curImageURI = curImageURI;
      isLoading = true;
      this.loadinglsn = loadinglsn;
      // The boolean is true only when poor-flow mode is on and wifi is off.
      ImageLoader.getInstance().displayImage(
          curImageURI,
          isPoorFlow
              && !NetWorkHelper.isWifiDataEnable(App.getInstance()
                  .getApplicationContext()), aware, null,
          loadingListener, null);
    }
  }

  public void setImage(String curImageURI) {
    this.curImageURI = curImageURI;
    setImage(curImageURI, null);
    afterOnMeasureLoadURI = null;
  }

  /**
   * 设置URL，且在本组件设置到显示后再设置图片
   * 
   * @param curImageURI
   */
  public void setImageAfterMeasure(String curImageURI) {
    // Example: a view not yet laid out has width, height and measured sizes all 0 and isMeasured
    // false, so the URI is stored and the first onMeasure loads it.
    if (isMeasured || getWidth() > 0 || getHeight() > 0 || getMeasuredWidth() > 0
        || getMeasuredHeight() > 0) {
      setImage(curImageURI);
    } else {
      afterOnMeasureLoadURI = curImageURI;
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    isMeasured = true;
    // Loads only once, because the field is cleared right after, and setImage also clears it.
    if (afterOnMeasureLoadURI != null) {
      setImage(afterOnMeasureLoadURI);
      afterOnMeasureLoadURI = null;
    }
  }

  public void cancelLoading() {
    // 取消loading
    ImageLoader.getInstance().cancelDisplayTask(aware);
    isLoading = false;
  }

  /**
   * 未在加载时长按则加载原图，否则交给外部设置的长按监听器
   */
  private OnLongClickListener clickListener = new OnLongClickListener() {

    @Override
    public boolean onLongClick(View v) {
      // Example: after a poor-flow load has finished, isLoading is false and the URI is set, so a
      // long press reloads it with the flag false and consumes the event.
      if (!isLoading && curImageURI != null) {
        ImageLoader.getInstance().displayImage(curImageURI, false, NetImageView.this, loadingListener);
        return true;
      } else if (listener != null) {
        return listener.onLongClick(v);
      }
      return false;
    }
  };

  /**
   * 图片加载监听器
   */
  private ImageLoadingListener loadingListener = new ImageLoadingListener() {
    @Override
    public void onLoadingStarted(String imageUri, View view) {
      isLoading = true;
      if (loadinglsn != null) {
        loadinglsn.onLoadingStarted(imageUri, view);
      }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
      isLoading = false;
      if (loadinglsn != null) {
        loadinglsn.onLoadingFailed(imageUri, view, failReason);
      }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      // In a recycled list row, a view switched from URI A to B may still get A's completion; A
      // differs from curImageURI, so the bitmap is dropped but the caller listener is still told.
      if (loadedImage != null && StringUtils.isEquals(imageUri, curImageURI)) {
        // 如果图片返回过来就显示，并且返回记录本次是图片URI时候才显示，否则可能在刷新使用错误，如在ListView中使用(快速滚动加载图片)
        setBitmap(loadedImage);
      }
      isLoading = false;
      if (loadinglsn != null) {
        loadinglsn.onLoadingComplete(imageUri, view, loadedImage);
      }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
      // The poor-flow default image is set only for the current URI.
      if (StringUtils.isEquals(imageUri, curImageURI)) {
        setImageResource(poorflow_defaultimg);
      }
      isLoading = false;
      if (loadinglsn != null) {
        loadinglsn.onLoadingCancelled(imageUri, view);
      }
    }
  };

}
