package android.support.v7.app;

/**
 * Stands in for android.support.v7.app.ActionBar (appcompat-v7, not on Maven Central): passes the calls
 * JCVideoPlayer makes on to the framework action bar.
 */
public class ActionBar {
    private final android.app.ActionBar mBar;

    ActionBar(android.app.ActionBar bar) {
        mBar = bar;
    }

    public void show() {
        mBar.show();
    }

    public void hide() {
        mBar.hide();
    }

    public void setShowHideAnimationEnabled(boolean enabled) {
        mBar.setShowHideAnimationEnabled(enabled);
    }
}
