/*
 * Receives a changed setting by name, with overloads for string, int and boolean values.
 */
package com.sydetia.mryh.i;

public interface IConfigObserver {
    void notifyChanged(String param, String value);

    void notifyChanged(String param, int value);

    void notifyChanged(String param, boolean value);
}
