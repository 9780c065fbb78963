/*
 * Builds the rows of a product list used while taking an order. Each row shows a code, an icon for
 * photo, no photo or already ordered, and a text with code, description, a price from
 * PrecopartidaCon and the stock. The price table is tabPreco when one was passed in, otherwise the
 * table of the order in Principal.pedido, so one of the two must be set before rows are drawn. The
 * ordenacao value changes only how the stock figure is written and whether hibernated products
 * turn red.
 */
package br.com.zalrovex.heforcadevendas.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.Principal;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.conexao.FILE;
import br.com.zalrovex.heforcadevendas.controle.ConfigTecCon;
import br.com.zalrovex.heforcadevendas.controle.PrecopartidaCon;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.modelo.Produto;
import br.com.zalrovex.heforcadevendas.modelo.TabPreco;
import br.com.zalrovex.heforcadevendas.util.ImageLoader;
import br.com.zalrovex.heforcadevendas.util.Moeda;

import java.util.List;

public class ComprarAdapter extends BaseAdapter {
    private final ImageLoader imageLoader;
    /**
     * Product list shared with the caller; getCount, getItem and getView all index into it
     * directly.
     */
    private List<Produto> produtos;
    private Activity activity;
    private final int ordenacao;
    private TabPreco tabPreco;
    /**
     * Items of the current order, checked in getView to mark products that were already added.
     */
    private List<PedidoItem> itens;

    /**
     * The stored ordenacao is taken from the last argument, ordenacao1.
     */
    public ComprarAdapter(Activity activity, int ordenacao, List<Produto> produtos, TabPreco tabPreco, List<PedidoItem> itens, int ordenacao1) {
        this.produtos = produtos;
        this.activity = activity;
        this.tabPreco = tabPreco;
        this.ordenacao = ordenacao1;
        this.itens = itens;
        imageLoader = new ImageLoader(activity.getApplicationContext());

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

    /**
     * Looks up the price of the product at position using the same table choice as getView, and
     * returns it as text formatted by Moeda.Format; a new PrecopartidaCon is made on each call.
     */
    public String getPreco(int position) {

        PrecopartidaCon con = new PrecopartidaCon();
        Produto p = produtos.get(position);
        return Moeda.Format(con.Buscar(p,
                tabPreco == null ? Principal.pedido.getTabpreco() : tabPreco.getCodigo()));
    }

    public static class ViewHolder {
        public TextView codigo;
        public ImageView imagem;
        public TextView descricao;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row and holder are built on every call instead of reusing convertView, so no icon,
        // text or colour from another product carries over.
        vi = inflater.inflate(R.layout.item_row, null);

        holder = new ViewHolder();
        holder.codigo = (TextView) vi.findViewById(R.id.cod);
        holder.imagem = (ImageView) vi.findViewById(R.id.img);
        holder.descricao = (TextView) vi.findViewById(R.id.description);
        vi.setTag(holder);
        Produto p = produtos.get(position);

        // A null entry returns the freshly inflated row with only its layout defaults.
        if (p != null) {

            if (ordenacao != 1) {
                holder.codigo.setText(p.getCodigo());
                FILE pasta = new FILE(new ConfigTecCon().Buscar().getPastaImagem());
                // Only whether <code>.jpg exists in the configured image folder is checked here;
                // the folder setting is read from ConfigTecCon for every row.
                if (pasta.Existe(p.getCodigo() + ".jpg", activity.getApplicationContext()))
                    holder.imagem.setImageResource(R.drawable.comfoto);
                else
                    holder.imagem.setImageResource(R.drawable.semfoto);

                // While an order is open, a product whose code equals an item's product code gets
                // the navencido icon, overriding the photo icon; the loop does not stop early, and
                // later matches set the same icon.
                if (Principal.pedidoAberto) {
                    for (PedidoItem item : itens) {
                        if (item.getProduto().equals(p.getCodigo()))
                            holder.imagem.setImageResource(R.drawable.navencido);

                    }

                }
                // tabPreco takes priority; when it is null the open order's table is used, so a
                // null tabPreco together with a null Principal.pedido throws here.
                int tabela = tabPreco == null ? Principal.pedido.getTabpreco() : tabPreco.getCodigo();
                holder.descricao.setText(
                        p.getCodigo() + "-" +
                                p.getDescricao() +
                                "\nValor R$ " +
                                Moeda.Format(new PrecopartidaCon().Buscar(p, tabela)) +
                                "    Estoque :" + Moeda.Format(p.getProdutoEstoque().getEstoque()).replace(",", "."));

                // Products with getHibernar() equal to 1 are drawn in red; since rows are never
                // reused, every other row keeps the layout's default text colour.
                if (p.getHibernar() == 1)
                    holder.descricao.setTextColor(Color.RED);

            } else {
                // Same icon logic as the other branch, but the stock is printed as the raw
                // getEstoque() value and the text is never coloured.
                holder.codigo.setText(p.getCodigo());
                FILE pasta = new FILE(new ConfigTecCon().Buscar().getPastaImagem());
                if (pasta.Existe(p.getCodigo() + ".jpg", activity.getApplicationContext()))
                    holder.imagem.setImageResource(R.drawable.comfoto);
                else
                    holder.imagem.setImageResource(R.drawable.semfoto);

                if (Principal.pedidoAberto) {
                    for (PedidoItem item : itens) {
                        if (item.getProduto().equals(p.getCodigo()))
                            holder.imagem.setImageResource(R.drawable.navencido);

                    }

                }

                holder.descricao.setText(p.getCodigo() + "-" + p.getDescricao() + "\nValor R$ " + Moeda.Format(new PrecopartidaCon().Buscar(p,
                        tabPreco == null ? Principal.pedido.getTabpreco() : tabPreco.getCodigo())) +
                        "    Estoque :" + p.getProdutoEstoque().getEstoque());

            }

        }
        return vi;

    }

}
