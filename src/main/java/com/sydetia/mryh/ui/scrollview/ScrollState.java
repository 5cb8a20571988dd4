/*
 * The direction given when a touch gesture ends: stopped, up or down.
 */
package com.sydetia.mryh.ui.scrollview;

/**
 * 滚动状态
 *
 */
public enum ScrollState {
  STOP, UP, DOWN
}
