package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for android.support.v4.app.FragmentTransaction (support-v4, not on Maven Central): collects adds and
 * show/hide changes and applies them, in order, when committed.
 */
public class FragmentTransaction {
    private final FragmentManager mManager;
    private final List<Object[]> mOps = new ArrayList<>();  // {fragment, tag} to add, or {fragment, Boolean hidden}

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        mOps.add(new Object[]{fragment, tag});
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mOps.add(new Object[]{fragment, Boolean.FALSE});
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(new Object[]{fragment, Boolean.TRUE});
        return this;
    }

    public int commit() {
        for (Object[] op : mOps) {
            Fragment fragment = (Fragment) op[0];
            if (op[1] instanceof Boolean) {
                fragment.setHidden((Boolean) op[1]);
            } else {
                mManager.add(fragment, null, (String) op[1]);
            }
        }
        mOps.clear();
        return -1;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }
}
