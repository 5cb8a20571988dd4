/*
 * Class with no fields or methods of its own, so instances carry no state.
 */
package com.sydetia.mryh.imgloader;

public class ImageCache {
}
