/*
 * Offers the two reports as a plain list.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class RelatoriosList extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getListView().setAdapter(new ArrayAdapter<String>(this ,
                android.R.layout.simple_spinner_item, new String[]{
                "Relatório de Vendas","Notas Emitidas"}));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Position 0 opens RelatorioVenda, and any other position opens RelatorioNota, so the
        // order of the strings above must match.
        if (position == 0) {
            startActivity(new Intent(this, RelatorioVenda.class));
        } else {
            startActivity(new Intent(this, RelatorioNota.class));
        }
    }
}
