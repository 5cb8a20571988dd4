package com.fm.openinstall.task;

/**
 * The JVM builds instance once, on first access to this class, and class initialization is
 * thread-safe.
 */
final class InstanceHolder {
    static final SdkClient instance = new SdkClient();
}
