package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stands in for android.support.v7.app.AppCompatActivity (appcompat-v7, not on Maven Central): a FragmentActivity
 * whose support action bar is the framework action bar of its window (null when the window has none).
 */
public class AppCompatActivity extends FragmentActivity {

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
