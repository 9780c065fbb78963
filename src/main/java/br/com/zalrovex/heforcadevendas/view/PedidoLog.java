/*
 * List screen showing, one row per entry by its text, the records PedidoAcaoDao finds for the
 * order code in the PEDIDO extra, or for 0 without it.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import br.com.zalrovex.heforcadevendas.dao.PedidoAcaoDao;

public class PedidoLog extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, PedidoAcaoDao.Buscar(getIntent().getIntExtra("PEDIDO", 0))));
	}
	
}
