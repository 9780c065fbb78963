/*
 * Shows monthly sales quota status for products, narrowed by family and by three radio buttons:
 * reached, not reached, or all with a quota. A header shows the current month and year. Choosing a
 * family resolves it to a code in codFamilia, and each filter change calls Listar, which reads
 * sales and quota per product and puts the matching ones into a new CotasAdapter.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.adapters.CotasAdapter;
import br.com.zalrovex.heforcadevendas.adapters.ListAdapter;
import br.com.zalrovex.heforcadevendas.adapters.MyAdapter;
import br.com.zalrovex.heforcadevendas.adapters.SpinnerAdapter3;
import br.com.zalrovex.heforcadevendas.controle.CotaCon;
import br.com.zalrovex.heforcadevendas.controle.FamiliaCon;
import br.com.zalrovex.heforcadevendas.controle.PedidoItemCon;
import br.com.zalrovex.heforcadevendas.controle.ProdutoCon;
import br.com.zalrovex.heforcadevendas.modelo.Familia;
import br.com.zalrovex.heforcadevendas.modelo.Produto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Cotas extends AppCompatActivity {

    /**
     * 0 means no family filter; set by the family spinner listener before each listing.
     */
    int codFamilia;
    private List<HashMap<String, Object>> list;
    private Spinner SPFamilias;
    private TextView TVCota;
    private ListView LVCotas;
    private RadioButton RBAtingido, RBNAtingido, RBTodos;
    private ListAdapter listAdapter;
    private MyAdapter myadapter;
    private SpinnerAdapter3 saFamilias;

    private void InicializarComponentes() {
        setTitle("Cotas");
        SPFamilias = findViewById(R.id.SPFamilia);
        TVCota = findViewById(R.id.TVCota);
        LVCotas = findViewById(R.id.LVCotas);
        RBAtingido = findViewById(R.id.RBAtingido);
        RBNAtingido = findViewById(R.id.RBNAtingido);
        RBTodos = findViewById(R.id.RBTodos);

        listAdapter = new ListAdapter(this, LVCotas, R.layout.item_row2);
        saFamilias = new SpinnerAdapter3(this, SPFamilias);

        // The date is formatted as year-month-day and split on "-", giving year at index 0 and
        // month at index 1, so the label reads month/year.
        Date hoje = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String data = sdf.format(hoje);
        String[] partes = data.split("-");
        String mes = partes[1];
        TVCota.setText("Cota Referente a " + mes + "/" + partes[0]);

        PopFamilia();

        RBAtingido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Listar();
            }
        });

        RBNAtingido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Listar();
            }
        });

        RBTodos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Listar();
            }
        });

        SPFamilias.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                codFamilia = 0;

                List<Familia> familias = new FamiliaCon().Buscar(SPFamilias.getSelectedItem().toString());

                for (Familia familia : familias) {
                    codFamilia = familia.getCodigo();
                }
                Listar();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cotas);

        InicializarComponentes();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * filtrados is shared by the three branches below; the radio buttons are meant to be
     * exclusive, so only one branch adds to it.
     */
    private void Listar() {
        listAdapter.Clear();

        List<Produto> produtos;
        List<Produto> filtrados = new ArrayList<>();

        // A code of 0 loads every product; otherwise only that family's, with an empty second
        // argument.
        if (codFamilia == 0) {
            produtos = new ProdutoCon().Buscar();
        } else {
            produtos = new ProdutoCon().Buscar(codFamilia, "");
        }

        // If no radio button is checked, cotasAdapter stays null and the list is left with no
        // adapter.
        CotasAdapter cotasAdapter = null;
        if (RBAtingido.isChecked()) {
            for (Produto produto : produtos) {
                // Each listing makes one sales lookup and one quota lookup per product, so its
                // cost grows with the product count.
                int totalVendidoProdutoMes = new PedidoItemCon().TotalVendido(produto.getCodigo());
                int qtdcota = new CotaCon().Buscar(produto.getCodigo()).getQtdcota();

                // Reached means both values are non-zero and sold is at least the quota; for
                // example sold 12 with quota 10 is listed, while sold 0 with quota 0 is not.
                if (totalVendidoProdutoMes != 0 && qtdcota != 0 && totalVendidoProdutoMes >= qtdcota) {
                    filtrados.add(produto);
                }
            }
            cotasAdapter = new CotasAdapter(this, filtrados);
        }

        if (RBNAtingido.isChecked()) {
            for (Produto produto : produtos) {
                int totalVendidoProdutoMes = new PedidoItemCon().TotalVendido(produto.getCodigo());
                int qtdcota = new CotaCon().Buscar(produto.getCodigo()).getQtdcota();

                // Not reached is sold below quota, for example sold 3 with quota 10.
                if (totalVendidoProdutoMes < qtdcota) {
                    filtrados.add(produto);
                }
            }
            cotasAdapter = new CotasAdapter(this, filtrados);
        }

        if (RBTodos.isChecked()) {
            for (Produto produto : produtos) {
                int qtdcota = new CotaCon().Buscar(produto.getCodigo()).getQtdcota();

                // All lists only products with a positive quota, whatever was sold.
                if (qtdcota > 0) {
                    filtrados.add(produto);
                }
            }
            cotasAdapter = new CotasAdapter(this, filtrados);
        }
        LVCotas.setAdapter(cotasAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen.
        finish();
    }

    public void PopFamilia() {
        saFamilias.Add("TODOS");
        List<Familia> familias = new FamiliaCon().Buscar();
        for (Familia familia : familias) {
            saFamilias.Add(familia.getNome());
        }
    }
}
