/*
 * Contract for views that handle the back key, returning whether they consumed it.
 */
package com.sydetia.mryh.views;

/** 用来处理页面的返回键点击, 返回值表示是否成功处理返回键事件
 */
public interface IOnBackPressed {
    boolean onBackPressed();
}
