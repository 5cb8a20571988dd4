package com.sydetia.mryh.upload;

/**
 * 上传器：IoUtils保留了该类型的字段，应用中没有调用其任何成员
 */
public class Uploader {
}
