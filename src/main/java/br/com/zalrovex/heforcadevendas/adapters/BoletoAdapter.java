/*
 * Shows Boleto records in a RecyclerView, one row per list entry with its nosso número, due date
 * and formatted value. RecyclerView calls onCreateViewHolder to inflate viewholder_boleto rows,
 * then onBindViewHolder fills them from the list shared with the caller. A tap on a row goes to
 * the ReclyclerViewListener, which setListener can replace or set to null at any time.
 */
package br.com.zalrovex.heforcadevendas.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.modelo.Boleto;
import br.com.zalrovex.heforcadevendas.util.Moeda;

import java.text.SimpleDateFormat;
import java.util.List;

public class BoletoAdapter extends RecyclerView.Adapter<BoletoAdapter.BoletoViewHolder> {
    /**
     * Held by reference, so changes the caller makes to this list show up once the RecyclerView is
     * notified; getItemCount reads its size on each layout.
     */
    private final List<Boleto> list;
    private ReclyclerViewListener<Boleto> listener;
    /**
     * Formats due dates as two-digit day, two-digit month and four-digit year separated by
     * slashes; one instance serves every bind.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    public BoletoAdapter(List<Boleto> list, ReclyclerViewListener<Boleto> listener) {
        this.list = list;
        this.listener = listener;
    }

    public void setListener(ReclyclerViewListener<Boleto> listener) {
        this.listener = listener;
    }

    @Override
    public BoletoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Define the layout file to Inflate for the View.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_boleto, parent, false);
        return new BoletoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BoletoViewHolder holder, int position) {
       final Boleto boleto = list.get(position);
        holder.textView.setText(boleto.getNossoNumero());
        holder.tvVencimento.setText(sdf.format(boleto.getDataVencimento()));
        holder.tvValor.setText(Moeda.Format(boleto.getValor()));


        // The listener field is read when the tap happens, not at bind time, so a later
        // setListener call also applies to rows already bound; the item is fetched again using the
        // position captured at bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(list.get(position), position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class BoletoViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private TextView tvVencimento;
        private TextView tvValor;


        BoletoViewHolder(View itemView) {
            super(itemView);
            // Each view is looked up once per inflated row and kept in the holder, so binding a
            // recycled row does no lookups.
            textView = (TextView) itemView.findViewById(R.id.textView);
            tvVencimento = (TextView) itemView.findViewById(R.id.tvVencimento);
            tvValor = (TextView) itemView.findViewById(R.id.tvValor);

        }
    }
}
