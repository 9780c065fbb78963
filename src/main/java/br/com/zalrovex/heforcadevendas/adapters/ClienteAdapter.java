/*
 * Lists Cliente records in a RecyclerView, showing each client's trade name and an icon chosen by
 * the length of its CNPJ field. Rows are inflated from viewholder_cliente and filled in
 * onBindViewHolder from the caller's list. Taps go to the ReclyclerViewListener given to the
 * constructor or set later through setListener, and are dropped while it is null.
 */
package br.com.zalrovex.heforcadevendas.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.modelo.Cliente;

import java.util.List;

public class ClienteAdapter extends RecyclerView.Adapter<ClienteAdapter.ClienteViewHolder> {
    private final List<Cliente> list;
    private ReclyclerViewListener<Cliente> listener;

    public void setListener(ReclyclerViewListener<Cliente> listener) {
        this.listener = listener;
    }

    public ClienteAdapter(List<Cliente> list, ReclyclerViewListener<Cliente> listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ClienteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Define the layout file to Inflate for the View.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_cliente, parent, false);
        return new ClienteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClienteViewHolder holder, int position) {
        final Cliente cliente = list.get(position);
        holder.textView.setText(cliente.getFantasia());

        // Eleven or fewer characters pick clientefisica and longer values pick clientejuridica: a
        // value of 11 characters gets the first icon, one of 14 gets the second. A null getCnpj()
        // throws here.
        if( cliente.getCnpj().length() <= 11 )
            holder.imageView.setImageResource(R.drawable.clientefisica);
        else
            holder.imageView.setImageResource(R.drawable.clientejuridica);

        // The listener is read at tap time, so setListener affects rows already on screen; the
        // Cliente is looked up again by the position captured when the row was bound.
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

    class ClienteViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imageView;


        ClienteViewHolder(View itemView) {
            super(itemView);
            // Both views are found once per inflated row and reused for every later bind of that
            // holder.
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            textView = (TextView) itemView.findViewById(R.id.textView);

        }
    }
}
