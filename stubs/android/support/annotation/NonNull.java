package android.support.annotation;

/**
 * Stands in for android.support.annotation.NonNull (support-annotations, not on Maven Central):
 * marks a parameter or return value that is never null.
 */
public @interface NonNull {
}
