/*
 * An empty class with no fields or methods, so it carries no behaviour.
 */
package com.sydetia.mryh.upload;

public class EmptyPlaceholder {
}
