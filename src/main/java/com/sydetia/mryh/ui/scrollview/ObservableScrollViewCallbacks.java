/*
 * Callback contract for scroll progress, touch-down, and touch release or cancel together with the
 * resulting ScrollState.
 */
package com.sydetia.mryh.ui.scrollview;

/**
 * 可侦听的滚动控件的回调内容
 *
 */
public interface ObservableScrollViewCallbacks {

  void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

  void onDownMotionEvent();

  void onUpOrCancelMotionEvent(ScrollState scrollState);
}
