/*
 * Shows the items of the shared Principal.pedido in a list, one row per item with quantity,
 * description, sold price and discount value. Principal.pedido must be set before this screen
 * starts, as ConsultaPedido does before opening it.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.Principal;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.util.Moeda;

import java.util.List;

public class ConsultaPedidoItens extends AppCompatActivity{
	private ListView listView;
	
	private void InicializarComponentes(){
		listView = findViewById(R.id.LV1);
		// A row click listener is registered only while Principal.pedidoAberto is true.
		if(Principal.pedidoAberto == true){
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				}
			});
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conspeditens);
		InicializarComponentes();
		AtualizarLista();
	}

	/**
	 * The adapter reads the order's item list directly, so each call rebuilds the rows from the
	 * current Principal.pedido.
	 */
	public void AtualizarLista(){
		listView.setAdapter(new ArrayAdapterItem(this, R.layout.item_detalhes_row, Principal.pedido.getItens()));
	}

	/**
	 * Adapter over PedidoItem rows inflated from the given layout; the context must be an
	 * Activity, because the inflater is taken from it.
	 */
	public class ArrayAdapterItem extends BaseAdapter {
		List<PedidoItem> data;
		LayoutInflater inflater;
		int layoutResourceId;

		public ArrayAdapterItem(Context context, int layoutResourceId, List<PedidoItem> arrayList) {
			this.layoutResourceId = layoutResourceId;
			data = arrayList;
			inflater = ((Activity) context).getLayoutInflater();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused and only their texts rewritten, so every field must be set
			// on each call.
			if(convertView == null)
				convertView = inflater.inflate(layoutResourceId, parent, false);
			final PedidoItem item = data.get(position);
			// item1 shows the quantity and item2 the description, while item3 and item4 show the
			// sold price and the discount value formatted by Moeda.Format.
			TextView qtd = ((TextView) convertView.findViewById(R.id.item1));
			TextView valor = ((TextView) convertView.findViewById(R.id.item3));
			TextView desc = ((TextView) convertView.findViewById(R.id.item4));
			((TextView) convertView.findViewById(R.id.item2)).setText(item.getDescricao());
			qtd.setText(String.valueOf(item.getQtdvendida()));
			valor.setText(Moeda.Format(item.getPrecovendido()));
			desc.setText(Moeda.Format(item.getDescvalor()));
			return convertView;
			
		}
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public Object getItem(int position) {
			return data.get(position);
		}
	}
}
