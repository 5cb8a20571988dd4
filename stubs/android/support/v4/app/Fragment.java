package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for android.support.v4.app.Fragment (support-v4, not on Maven Central): a piece of an activity that its
 * FragmentManager brings through attach, create, view, start and resume (and back) with the host activity; its view
 * goes into the container it was added to, and hide/show set the view's visibility.
 */
public class Fragment {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int STARTED = 2;
    static final int RESUMED = 3;

    FragmentActivity mActivity;
    ViewGroup mContainer;
    String mTag;
    private int mState = INITIALIZING;
    private boolean mHidden;
    private Bundle mArguments;
    private View mView;

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentActivity getActivity() {
        return mActivity;
    }

    public final boolean isAdded() {
        return mActivity != null;
    }

    // fragments are not nested here
    public final Fragment getParentFragment() {
        return null;
    }

    public View getView() {
        return mView;
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    void setHidden(boolean hidden) {
        mHidden = hidden;
        if (mView != null) {
            mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    void moveTo(int state) {
        while (mState < state) {
            if (mState == INITIALIZING) {
                onAttach(mActivity);
                onCreate(null);
                mView = onCreateView(mActivity.getLayoutInflater(), mContainer, null);
                if (mView != null) {
                    setHidden(mHidden);
                    if (mContainer != null) {
                        mContainer.addView(mView);
                    }
                    onViewCreated(mView, null);
                }
            } else if (mState == CREATED) {
                onStart();
            } else {
                onResume();
            }
            mState++;
        }
        while (mState > state) {
            if (mState == RESUMED) {
                onPause();
            } else if (mState == STARTED) {
                onStop();
            } else {
                if (mView != null && mContainer != null) {
                    mContainer.removeView(mView);
                }
                mView = null;
                onDestroy();
                onDetach();
                mActivity = null;
            }
            mState--;
        }
    }
}
