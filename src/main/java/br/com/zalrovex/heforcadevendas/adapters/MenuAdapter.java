/*
 * Feeds a grid menu from a list of MenuItem entries, each drawn from gridview_menu as an image
 * with a caption. A tap on the image passes the item's image resource id, not its position, to the
 * MenuResult callback. Taps are ignored until setMenuResult has been called.
 */
package br.com.zalrovex.heforcadevendas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.modelo.MenuItem;

import java.util.List;

public class MenuAdapter  extends BaseAdapter {

    private LayoutInflater inflater;
    private MenuResult menuResult;
    private List<MenuItem> list;

    public void setMenuResult(MenuResult menuResult) {
        this.menuResult = menuResult;
    }

    public MenuAdapter(Context context, List<MenuItem> list) {
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuItem item = list.get(position);
        // A recycled cell is reused, and both its image and caption are set again below.
        if( convertView == null ){
            convertView = inflater.inflate(R.layout.gridview_menu, null);
        }

        ImageView imageView = convertView.findViewById(R.id.imageView);
        TextView textView = convertView.findViewById(R.id.textView);
        imageView.setImageResource(item.getImagem());
        textView.setText(item.getDescricao());

        // Each bind sets a new listener on the image, replacing the one for the item the cell
        // showed before; it captures the final item of this bind.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuResult != null){
                    menuResult.OnResult(item.getImagem());
                }
            }
        });

        return convertView;

    }

    /**
     * Receives the drawable id of the tapped menu item.
     */
    public interface MenuResult {
        void OnResult(int imagem);
    }
}
