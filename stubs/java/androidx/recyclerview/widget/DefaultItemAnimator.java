// Stand-in for the AndroidX RecyclerView class of this name: only the members this app calls.
// RecyclerView's stand-in animates nothing.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
