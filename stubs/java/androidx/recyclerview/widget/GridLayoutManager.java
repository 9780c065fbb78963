// Stand-in for the AndroidX RecyclerView class of this name: only the members this app calls.
// RecyclerView's stand-in always shows one vertical column, so this takes its settings and keeps none.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
    }
}
