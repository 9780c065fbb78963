package br.com.zalrovex.heforcadevendas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.R;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter over maps read with the keys "titre", "cod" and "prog", shown in item_row2.
 */
public class MyAdapter extends BaseAdapter {

	LayoutInflater inflater;
	List<HashMap<String, Object>> list;

	public MyAdapter(Context context, List<HashMap<String, Object>> list) {


        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;

    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {

        /*
         On declare une view qui s'occupera d'afficher le contenu de la liste
         */

        view = inflater.inflate(R.layout.item_row2, null);

        //On declare les vues à liées
        ProgressBar prog = (ProgressBar) view.findViewById(R.id.prog);
        // Only titre and the bar are filled; this view keeps its layout text.
        TextView cod = (TextView) view.findViewById(R.id.cod);
        TextView titre = (TextView) view.findViewById(R.id.titre);

        //On declare un objet hashmap qui recevra la liste de données
        HashMap<String, Object> m = list.get(position);
        
        //On affecte la valeur de la liste au vues
        titre.setText((String) m.get("titre"));
        // "cod" is the bar maximum and "prog" its progress. Both must be non-null Integers;
        // anything else throws on cast or unboxing.
        prog.setMax((Integer) m.get("cod"));
        prog.setProgress((Integer) m.get("prog"));
        return view;
    }

}
