package android.support.annotation;

/**
 * Stands in for android.support.annotation.IdRes (support-annotations, not on Maven Central):
 * marks an int that holds a view id.
 */
public @interface IdRes {
}
