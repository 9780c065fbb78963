/*
 * Lists the receivables of the shared Principal.cliente with due date, balance and an overdue or
 * not-overdue icon, and shows their count, their summed balance and, when the client has a credit
 * limit, the limit left. The screen stays open only while a client is set and
 * Principal.pedidoAberto is true, and closes itself otherwise. Its menu either moves on to
 * UltimosPedidos or clears the open-order flag and closes.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.Principal;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.controle.TitulosCon;
import br.com.zalrovex.heforcadevendas.modelo.Titulo;
import br.com.zalrovex.heforcadevendas.util.Data;
import br.com.zalrovex.heforcadevendas.util.Moeda;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ConsultaTitulos extends AppCompatActivity {

	private ListView listView;
	private TextView TVTitulos, TVTotal, tvSaldo;
	
	private void InicializarComponentes(){
		setTitle("Consultar Títulos");
		TVTotal = findViewById(R.id.TVTotal);
		TVTitulos = findViewById(R.id.TVTitulos);
		listView = findViewById(R.id.listView);
		tvSaldo = findViewById(R.id.tvSaldo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.constitulo);
		InicializarComponentes();
		Listar();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Finishing on resume when no order is open makes this screen close as soon as it comes
		// back to the front outside the order flow.
		if(Principal.pedidoAberto == false){
			finish();
		}
	}
	
	public void Listar(){
		// Without a shared client there is nothing to list, so the screen closes.
		if(Principal.cliente == null){
			finish();
			return;
		}
		List<HashMap<String, String>> aList = new ArrayList<>();
		TitulosCon titulosCon = new TitulosCon();
		List<Titulo> titulos = titulosCon.Buscar(Principal.cliente.getCodigo());
		Double totalTitulos = 0.0;
		for(Titulo titulo : titulos) {
		    Date date = new Date();
            totalTitulos = totalTitulos + titulo.getSaldo();
            HashMap<String, String> hm = new HashMap<>();
        	hm.put("titre", titulo.getTipodocumento());
        	hm.put("description", "Venc: " + Data.ToBr(titulo.getDatavencimento()) + "    R$: " + Moeda.Format(titulo.getSaldo()));
        	// A title counts as overdue when the current time is after its due date; SimpleAdapter
        	// takes the drawable id given as a string and sets it as the row image.
        	if(date.after(Data.ToDate(titulo.getDatavencimento())))
        		hm.put("img", String.valueOf(R.drawable.vencido));
        	else
        		hm.put("img", String.valueOf(R.drawable.navencido));
        	aList.add(hm);
		}
		TVTotal.setText("R$" + Moeda.Format(totalTitulos));
		// The remaining limit is shown only for a positive limit: a limit of 1000 with balances of
		// 300 and 200 shows 500; otherwise tvSaldo keeps its layout text.
		if(Principal.cliente.getLimite() > 0){
			tvSaldo.setText("R$" + Moeda.Format(Principal.cliente.getLimite() - totalTitulos));
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(getBaseContext(),aList, R.layout.titulo_row,
				new String[] { "img", "titre", "description" },
				new int[] { R.id.img, R.id.titre, R.id.description });
		listView.setAdapter(simpleAdapter);
		TVTitulos.setText(String.valueOf(aList.size()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.titulo, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.Avancar:
			Intent intent = new Intent(ConsultaTitulos.this, UltimosPedidos.class);
			startActivity(intent);
			return true;
		case R.id.Home:
			// Clears the open-order flag before closing.
			Principal.pedidoAberto = false;
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
