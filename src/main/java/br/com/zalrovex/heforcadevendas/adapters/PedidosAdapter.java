/*
 * Lists Pedido orders in a ListView. Each row shows an icon for the order's export status, its
 * code, and a summary of number, date, client trade name and total. Rows from pedido_row are
 * reused through a ViewHolder kept in the view's tag. Rows are filled only when ordenacao is not
 * 1.
 */
package br.com.zalrovex.heforcadevendas.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.util.Moeda;

import java.util.List;

public class PedidosAdapter extends BaseAdapter {
    private List<Pedido> pedidos;
    private Activity activity;
    private final int ordenacao;

    /**
     * The stored ordenacao comes from the last argument, ordenacao1.
     */
    public PedidosAdapter(Activity activity, int ordenacao, List<Pedido> listpedidos, int ordenacao1) {
        this.pedidos = listpedidos;
        this.activity = activity;
        this.ordenacao = ordenacao1;

    }

    public int getCount() {
        return pedidos.size();
    }

    public Object getItem(int position) {
        return pedidos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the order's own code, while getItemId returns only the position.
     */
    public int getPedidoCod(int position) {
        return pedidos.get(position).getCodigo();
    }

    public static class ViewHolder {
        public TextView codigo;
        public ImageView imagem;
        public TextView descricao;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Pedido p = pedidos.get(position);
        View vi = convertView;
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.pedido_row, null);

            holder = new ViewHolder();
            holder.codigo = (TextView) vi.findViewById(R.id.cod);
            holder.imagem = (ImageView) vi.findViewById(R.id.img);
            holder.descricao = (TextView) vi.findViewById(R.id.description);
            vi.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) vi.getTag();
        }

        // A null entry or ordenacao 1 leaves the row as inflated or recycled, so a reused view
        // keeps showing the previous order.
        if (p != null) {
            if (ordenacao != 1) {
                // The status string selects pednaotrans, pedtransmitido, pedaceito or pedcancelado
                // for 0 to 3; any other value keeps the current icon, and a null status throws in
                // the switch.
                switch (p.getExportado()) {
                    case "0":
                        holder.imagem.setImageResource(R.drawable.pednaotrans);
                        break;
                    case "1":
                        holder.imagem.setImageResource(R.drawable.pedtransmitido);
                        break;
                    case "2":
                        holder.imagem.setImageResource(R.drawable.pedaceito);
                        break;
                    case "3":
                        holder.imagem.setImageResource(R.drawable.pedcancelado);
                        break;
                }
                holder.codigo.setText(String.valueOf(p.getCodigo()));
                // Needs a non-null getObjCliente(); the total is getTotalBanco() formatted by
                // Moeda.Format.
                holder.descricao.setText("Pedido N° " + p.getCodigo() + "       Data: " + p.getData() +
                        "\nCliente: " + p.getObjCliente().getFantasia() + "\nTotal R$ " + Moeda.Format(p.getTotalBanco()));

            }
        }
        return vi;

    }

}
