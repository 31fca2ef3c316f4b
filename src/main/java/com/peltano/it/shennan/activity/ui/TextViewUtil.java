/*
 * Sets a TextView's text cut with an ellipsis to fit the view's width. When the width is still 0
 * before layout, the work is put off to a one-time global-layout listener that uses the width
 * known at that point.
 */
package com.peltano.it.shennan.activity.ui;

import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.peltano.it.shennan.common.util.AndroidNewApi;

/**
 * TextView辅助类
 */

public class TextViewUtil {

  /**
   * 
   * <p>如果mode为{@link android.text.TextUtils.TruncateAt#END}，文本过长时在末尾以...截断<br/>
   * <p>如果mode为{@link android.text.TextUtils.TruncateAt#MIDDLE}，文本过长时在中间以...截断<br/>
   * <p>如果mode为{@link android.text.TextUtils.TruncateAt#START}，文本过长时在开头以...截断<br/>
   * 
   * @param textView
   * @param text
   * @param mode
   */
  public static void setTextWithTrunc(final TextView textView, final String text,
      final TextUtils.TruncateAt mode) {
    // If any argument is null, nothing is set.
    if (textView != null && text != null && mode != null) {
      int width = textView.getWidth();// 获取视图的宽度
      if (width == 0) {// 如果视图的宽度为0--在视图还没有被显示出来时获取的宽度为0
        ViewTreeObserver vto = textView.getViewTreeObserver();// 获取监听视图树上事件的对象
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // 注册该监听器只能生效一次
            AndroidNewApi.removeOnGlobalLayoutListener(textView.getViewTreeObserver(), this);
            // Text that already fits is returned as it is, with no ellipsis.
            CharSequence charSequence = TextUtils.ellipsize(text, textView.getPaint(),
                textView.getWidth(), mode);
            textView.setText(charSequence);// 设置截断后的结果
          }
        });
      } else {// 视图已显示，直接设置截断后的结果
        CharSequence charSequence = TextUtils.ellipsize(text, textView.getPaint(),
            textView.getWidth(), mode);
        textView.setText(charSequence);
      }
    }
  }
}
