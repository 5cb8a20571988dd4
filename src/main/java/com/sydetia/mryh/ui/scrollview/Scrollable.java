/*
 * Contract for scrollable views that hold several ObservableScrollViewCallbacks listeners, scroll
 * on request, report their vertical offset and hand touches to an intercepting parent.
 */
package com.sydetia.mryh.ui.scrollview;

import android.view.ViewGroup;

/**
 * 可滚动的控件
 *
 */
public interface Scrollable {

  /**
   * 滚动的时候的回调
   */
  @Deprecated
  void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

  /**
   * Add and remove let several listeners exist side by side, unlike the deprecated single setter.
   */
  void addScrollViewCallbacks(ObservableScrollViewCallbacks listener);

  void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener);

  void clearScrollViewCallbacks();

  /**
   * 滚动
   */
  void scrollVerticallyTo(int y);

  /**
   * 获取滚动的Y
   */
  int getCurrentScrollY();

  /**
   * 设置拦截触摸事件的视图组
   */
  void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
