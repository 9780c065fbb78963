/*
 * Attaches one click listener to every Button found under a container view of the given activity.
 * The constructor stores its arguments and immediately runs init. Init collects the buttons by
 * walking the view tree from that container and sets the listener on each one.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;

import java.util.ArrayList;
import java.util.List;

public class ViewKeyboard {

    private final View.OnClickListener listener;
    private final Activity activity;
    private final int idRes;

    /**
     * The activity's content view must already contain idRes when this runs, because the lookup
     * happens inside the constructor.
     */
    public ViewKeyboard(Activity activity, @IdRes int idRes, View.OnClickListener listener) {
        this.activity = activity;
        this.idRes = idRes;
        this.listener = listener;
        init();
    }

    private void init() {
        List<View> views = getViews(activity.findViewById(idRes), null);
        for (View view : views) {
            if (view instanceof Button) {
                view.setOnClickListener(listener);
            }
        }
    }

    // Collects the buttons inside nested LinearLayouts into the given list
    private List<View> getViews(View v, List<View> views) {
        if (views == null) views = new ArrayList<>();

        // The walk descends only into LinearLayouts, so buttons inside other ViewGroup types are
        // not reached. A root that is neither a LinearLayout nor a Button yields an empty list.
        if (v instanceof LinearLayout) {
            ViewGroup layout = (ViewGroup) v;
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                getViews(view, views);
            }

        } else if (v instanceof Button) {
            views.add(v);
        }

        return views;
    }
}
