/*
 * A ScrollView that passes each change of scroll position to one optional listener after the
 * framework has handled it. The listener receives this view along with the new and old offsets.
 */
package com.sydetia.mryh.ui.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可侦听的滚动控件
 *
 */
public class ObservableScrollView extends ScrollView {

  /**
   * There is a single slot: setting a listener replaces the previous one, and null turns
   * forwarding off.
   */
  private ScrollViewListener scrollViewListener = null;

  public ObservableScrollView(Context context) {
    super(context, null);
  }

  public ObservableScrollView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
  }

  public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setScrollViewListener(ScrollViewListener scrollViewListener) {
    this.scrollViewListener = scrollViewListener;
  }

  /**
   * The super call runs first, so the view's own scroll handling is done before the listener
   * compares the new and old values. For example, y=120 and oldy=100 means it scrolled 20 pixels
   * further down.
   */
  @Override protected void onScrollChanged(int x, int y, int oldx, int oldy) {
    super.onScrollChanged(x, y, oldx, oldy);
    if (scrollViewListener != null) {
      scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
    }
  }

  /**
   * 回调
   */
  public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
  }
}
