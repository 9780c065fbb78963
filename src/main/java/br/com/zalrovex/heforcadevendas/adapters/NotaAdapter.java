/*
 * Lists Nfe records as two-line rows from item_nota: series, number and protocol on the first
 * line, the access key on the second. The caller's list is used directly. Recycled views are
 * filled again on every getView call.
 */
package br.com.zalrovex.heforcadevendas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.modelo.Nfe;

import java.util.List;

public class NotaAdapter extends BaseAdapter {

    private final List<Nfe> list;
    private final LayoutInflater inflater;

    public NotaAdapter(Context context, List<Nfe> list) {
    this.list = list;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
}

    @Override
    public int getCount(){
        return list.size(); }

    @Override
    public Object getItem(int i){
        return list.get(i); }

    @Override
    public long getItemId(int i){
        // Every row reports id 0, so ids cannot tell notes apart.
        return 0; }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup){

        final Nfe item = list.get(position);

        // A view handed back for reuse keeps its layout; both texts are overwritten below, so no
        // values from an earlier note remain.
        if( view == null ){
            view = inflater.inflate(R.layout.item_nota, null);
        }

        TextView tvInfo1 = view.findViewById(R.id.tvInfo1);
        TextView tvInfo2 = view.findViewById(R.id.tvInfo2);

        tvInfo1.setText("Série = " + item.getSerie() + " Nota = " + item.getNota() + " Protocolo = " + item.getProtocolo());
        tvInfo2.setText("Chave = " + item.getChave());

        return view;

    }

}
