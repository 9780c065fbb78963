/*
 * Shows sales report rows from PedidoItemDao.RelatorioVenda in a list. Each row is an item_nota
 * view whose first line is the product description and whose second line sums up stock and
 * quantity sold. Views are reused when the list hands one back. Without a holder, the two
 * TextViews are looked up on every bind.
 */
package br.com.zalrovex.heforcadevendas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.dao.PedidoItemDao;

import java.util.List;

public class VendaAdapter extends BaseAdapter {

    private final List<PedidoItemDao.RelatorioVenda> list;
    private final LayoutInflater inflater;

    public VendaAdapter(Context context, List<PedidoItemDao.RelatorioVenda> list) {
        this.list = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Every row reports id 0, so ids can't tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PedidoItemDao.RelatorioVenda venda = list.get(position);
        final View rowView;
        // Inflates only when there is no recycled view. With a null parent, the layout's root
        // layout parameters are not applied.
        if (convertView==null) {
            rowView = inflater.inflate(R.layout.item_nota, null);
        } else {
            rowView = convertView;
        }

        TextView tvInfo2 = (TextView) rowView.findViewById(R.id.tvInfo2);
        // For example, an initial stock of 10, 3 sold and 7 left gives "Estoque Inicial = 10 Qtde
        // Vendida = 3 Estoque Atual = 7".
        tvInfo2.setText("Estoque Inicial = " + venda.getEstoqueInical() + " Qtde Vendida = " + venda.getQtdeVendida() + " Estoque Atual = " + venda.getEstoqueAtual());

        TextView tvInfo1 = (TextView) rowView.findViewById(R.id.tvInfo1);
        tvInfo1.setText(venda.getDescricao());

        return rowView;
    }
}
