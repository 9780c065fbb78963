/*
 * Activity whose creation only runs the AppCompatActivity setup; it sets no layout and wires no
 * views, so it shows no content of its own.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PedidoItemVendaGui extends AppCompatActivity {

    private TextView tvTitulo;
    private TextView tvDescricao;
    private EditText tvTabPreco;
    private EditText etQuant;
    private EditText etQuantEst;
    private EditText etQuantTroca;
    private LinearLayout llPrincipal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    private void init() {

    }
}
