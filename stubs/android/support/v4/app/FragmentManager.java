package android.support.v4.app;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for android.support.v4.app.FragmentManager (support-v4, not on Maven Central): holds the fragments added
 * to a FragmentActivity and keeps them in the activity's state.
 */
public class FragmentManager {
    private final FragmentActivity mActivity;
    private final List<Fragment> mAdded = new ArrayList<>();
    private int mState = Fragment.CREATED;

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment fragment : mAdded) {
            if (tag != null && tag.equals(fragment.mTag)) {
                return fragment;
            }
        }
        return null;
    }

    void add(Fragment fragment, ViewGroup container, String tag) {
        fragment.mActivity = mActivity;
        fragment.mContainer = container;
        fragment.mTag = tag;
        mAdded.add(fragment);
        fragment.moveTo(mState);
    }

    void moveTo(int state) {
        mState = state;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            fragment.moveTo(state);
        }
        if (state == Fragment.INITIALIZING) {
            mAdded.clear();
        }
    }
}
