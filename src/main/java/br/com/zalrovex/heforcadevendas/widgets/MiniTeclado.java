/*
 * A LinearLayout that fills itself with ten digit buttons, 0 through 9, as soon as it is built.
 * The two-argument constructor is the one used when the view is inflated from XML.
 */
package br.com.zalrovex.heforcadevendas.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MiniTeclado extends LinearLayout {
    private final Context context;
    private List<Button> buttons;

    public MiniTeclado(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        InicializarComponentes();
    }

    private void InicializarComponentes() {
        buttons = new ArrayList<>();
        // The inclusive bound gives ten buttons, added as children in digit order.
        for (int i = 0; i <= 9; i++) {
            Button button = new Button(context);
            button.setText(String.valueOf(i));
            buttons.add(button);
            addView(button);
        }
    }
}
