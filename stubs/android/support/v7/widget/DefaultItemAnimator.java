package android.support.v7.widget;

/**
 * Stands in for android.support.v7.widget.DefaultItemAnimator (recyclerview-v7, not on Maven Central): the stand-in
 * RecyclerView shows changed items at once, so this animator has nothing to do.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
