/*
 * A row of scoreMax ImageViews used to pick a score, where items up to the score show the filled
 * drawable and the rest show the empty one. init reads the drawables, item count, size, spacing,
 * default score and click enabling from XML attributes, builds the items and then sets the clamped
 * default score. Each item's tag holds its index, so a click turns into a score. setScore checks
 * the range, redraws every item and tells the listener.
 */
package com.peltano.it.shennan.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltano.it.shennan.common.R;

import java.util.ArrayList;

/**
 * 打分控件
 */
public class ScorePickerView extends LinearLayout {

  private static final int DEFAULT_SCOREMAX = 5;// 默认最大分数
  public static final int SCOREMIN = 1;// 最低打分分数
  private ArrayList<ImageView> imgList;// 存储打分图片
  private Drawable image = null;// 有分数的图片
  private Drawable emptyimage = null;// 没分数图片
  /**
   * Read only in init, where it decides whether clicks are wired; it is a separate value from the
   * View's own enabled state.
   */
  private boolean enabled = false; // 控件是否为激活状态
  private int scoreMax = DEFAULT_SCOREMAX;// 最大分数
  private int curScore;// 当前分数
  private ScorePickerListener listener;

  @SuppressLint("NewApi")
  public ScorePickerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  public ScorePickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public ScorePickerView(Context context) {
    super(context);
    init(context, null);
  }

  /**
   * 读取自定义属性并创建打分图片
   * 
   * @param context
   * @param attrs
   */
  private void init(Context context, AttributeSet attrs) {
    int itemPadding = 0;
    int defaultScore = 0;
    // WRAP_CONTENT stays unless itemWidth or itemHeight is given; getLayoutDimension also accepts
    // match_parent and wrap_content.
    int itemWidth = LayoutParams.WRAP_CONTENT;
    int itemHeight = LayoutParams.WRAP_CONTENT;
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScorePickerView);
      // 得到有分数时显示的图片
      if (a.hasValue(R.styleable.ScorePickerView_image)) {
        image = a.getDrawable(R.styleable.ScorePickerView_image);
      }

      // 得到没有分数时显示的图片
      if (a.hasValue(R.styleable.ScorePickerView_emptyimage)) {
        emptyimage = a.getDrawable(R.styleable.ScorePickerView_emptyimage);
      }

      // 得到最大分数
      if (a.hasValue(R.styleable.ScorePickerView_scoreMax)) {
        scoreMax = a.getInteger(R.styleable.ScorePickerView_scoreMax, DEFAULT_SCOREMAX);
      }

      // 得到星星间隔
      if (a.hasValue(R.styleable.ScorePickerView_itemPadding)) {
        itemPadding = a.getDimensionPixelSize(R.styleable.ScorePickerView_itemPadding, itemPadding);
      }

      // 得到默认分数
      if (a.hasValue(R.styleable.ScorePickerView_defaultScore)) {
        defaultScore = a.getInteger(R.styleable.ScorePickerView_defaultScore, defaultScore);
      }
      // 每个星星的宽高
      if (a.hasValue(R.styleable.ScorePickerView_itemWidth)) {
        itemWidth = a.getLayoutDimension(R.styleable.ScorePickerView_itemWidth, itemWidth);
      }
      if (a.hasValue(R.styleable.ScorePickerView_itemHeight)) {
        itemHeight = a.getLayoutDimension(R.styleable.ScorePickerView_itemHeight, itemHeight);
      }

      // 控件是否为激活
      if (a.hasValue(R.styleable.ScorePickerView_enabled)) {
        enabled = a.getBoolean(R.styleable.ScorePickerView_enabled, enabled);
      }
      a.recycle();
    }
    // 设置分数范围
    if (defaultScore > scoreMax) {
      defaultScore = scoreMax;
    } else if (defaultScore < SCOREMIN) {
      defaultScore = SCOREMIN;
    }
    // 开始加载星星
    LayoutParams imgParams = null;
    imgList = new ArrayList<ImageView>();
    // Builds exactly scoreMax items, none if scoreMax is 0 or less.
    for (int i = 0; i < scoreMax; i++) {
      imgParams = new LayoutParams(itemWidth, itemHeight);
      // Every item except the last gets right spacing, so there is no trailing gap.
      if (i < scoreMax - 1) {
        imgParams.setMargins(0, 0, itemPadding, 0);
      }
      ImageView img = new ImageView(context);
      img.setBackgroundDrawable(image);
      img.setLayoutParams(imgParams);
      // Zero-based index, read back by the click listener.
      img.setTag(Integer.valueOf(i));
      // Without the enabled attribute no listener is set, and the score can change only through
      // setScore.
      if (enabled) {
        img.setClickable(true);
        img.setOnClickListener(clickListener);
      }
      super.addView(img);
      imgList.add(img);
    }
    setScore(defaultScore);
  }

  private OnClickListener clickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      // isEnabled() is the View state, so disabling the view at runtime stops clicks even when the
      // items are wired.
      if (isEnabled() && v instanceof ImageView && v.getTag() != null
          && v.getTag() instanceof Integer) {
        int idx = (Integer) v.getTag();
        // Index is zero-based and the score one-based: tapping the third item gives 3.
        ScorePickerView.this.setScore(idx + 1);
      }
    }
  };

  /**
   * 设置分数
   * 
   * @param score
   */
  public void setScore(int score) {
    // 检测是否在范围
    if (score > scoreMax || score < SCOREMIN) {
      // A rejected score leaves curScore and the images unchanged and calls no listener.
      return;
    }
    curScore = score;
    for (int i = 0; i < imgList.size(); i++) {
      // Example: a score of 3 out of 5 fills items 0 to 2 and empties items 3 and 4.
      if (i < score) {
        imgList.get(i).setBackgroundDrawable(image);
      } else {
        imgList.get(i).setBackgroundDrawable(emptyimage);
      }
    }
    // 告诉监听器
    if (listener != null) {
      // Called for every accepted score, even one equal to the current score; during init it is
      // not called, because no listener is set yet.
      listener.onScoreChanged(this, curScore);
    }
  }

  public int getScore() {
    return curScore;
  }

  public void setScorePickerListener(ScorePickerListener listener) {
    this.listener = listener;
  }

  /**
   * 打分监听器
   */
  public interface ScorePickerListener {
    void onScoreChanged(ScorePickerView scorePickerView, int score);
  }

}
