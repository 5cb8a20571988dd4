package android.support.v7.view;

/**
 * Stands in for android.support.v7.view.ContextThemeWrapper (appcompat-v7, not on Maven Central): the framework
 * ContextThemeWrapper under the support name (JCVideoPlayer unwraps it with getBaseContext to find its activity).
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
}
