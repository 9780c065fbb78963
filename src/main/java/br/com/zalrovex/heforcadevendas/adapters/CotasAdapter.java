/*
 * Shows one row per product with a progress bar of units sold against the product's sales quota.
 * For each row, getView looks up the quota through CotaCon by product code and the sold total
 * through PedidoItemCon, so every bind runs both lookups. Rows inflated from item_row2 are reused
 * through the ViewHolder kept in the view's tag.
 */
package br.com.zalrovex.heforcadevendas.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.controle.CotaCon;
import br.com.zalrovex.heforcadevendas.controle.PedidoItemCon;
import br.com.zalrovex.heforcadevendas.modelo.Cota;
import br.com.zalrovex.heforcadevendas.modelo.Produto;

import java.util.List;

public class CotasAdapter extends BaseAdapter {
    private List<Produto> produtos;
    private Activity activity;

    public CotasAdapter(Activity activity, List<Produto> produtos) {
        this.produtos = produtos;
        this.activity = activity;

    }

    public int getCount() {
        return produtos.size();
    }

    public Object getItem(int position) {
        return produtos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public String getItemCod(int position) {
        return produtos.get(position).getCodigo();
    }

    public static class ViewHolder {
        public ProgressBar barra;
        public TextView titulo;
        public TextView codigo;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;

        // Only a new row is inflated and searched for its views; a recycled row brings its holder
        // back through getTag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_row2, null);

            holder = new ViewHolder();
            holder.barra = (ProgressBar) vi.findViewById(R.id.prog);
            holder.titulo = (TextView) vi.findViewById(R.id.titre);
            holder.codigo = (TextView) vi.findViewById(R.id.cod);
            vi.setTag(holder);

        } else {
            holder = (ViewHolder) vi.getTag();
        }

        Produto p = produtos.get(position);
        CotaCon cotacon = new CotaCon();
        // CotaCon.Buscar must return an object even for a product with no quota, because
        // getQtdcota is read before the product check below.
        Cota cota = cotacon.Buscar(getItemCod(position));
        int qtdCota = cota.getQtdcota();
        PedidoItemCon pedidoitcon = new PedidoItemCon();
        int qtdVendida = pedidoitcon.TotalVendido(p.getCodigo());

        // Text and bar show the quota only when it belongs to this product. Otherwise the row
        // shows the description alone and an empty bar, not what a reused view last showed.
        if (p.getCodigo().equals(cota.getProduto())) {
            holder.titulo.setText("  " + p.getDescricao() + "\n" +
                    "  Qtde a ser Vendida: " + cota.getQtdcota() + "\n" +
                    "  Qtde Vendida: " + qtdVendida);
            // Max is set before progress so the sold count is measured against this product's
            // quota: with a quota of 10 and 4 sold the bar is 40% full, and sales above the quota
            // show a full bar.
            holder.barra.setMax(qtdCota);
            holder.barra.setProgress(qtdVendida);

        } else {
            holder.titulo.setText("  " + p.getDescricao());
            // Only progress is reset; the max left on a recycled bar does not matter once progress
            // is zero.
            holder.barra.setProgress(0);
        }
        return vi;

    }

}
