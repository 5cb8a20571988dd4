/*
 * Declares a class with no fields, no behavior and only a public no-argument constructor.
 */
package com.sydetia.mryh.model;

public class EmptyMarker {
    public EmptyMarker() {
    }
}
