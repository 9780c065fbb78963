/*
 * Binds rows made of string maps to a caller-chosen layout. Each map uses the keys item1 to item6,
 * plus an optional "color" key that holds an int colour as text. A ViewHolder cached in the view's
 * tag skips repeated lookups. How many columns are filled and coloured is worked out from the
 * map's size, with any "color" entry counted out.
 */
package br.com.zalrovex.heforcadevendas.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.R;

import java.util.ArrayList;
import java.util.HashMap;

public class listviewAdapter extends BaseAdapter {

    Activity activity;

    public  ArrayList<HashMap<String, String>> list;
    /**
     * Layout resource inflated per row. It must hold TextViews with ids item1 to item6 for every
     * column that gets filled.
     */
    private int row;

    public listviewAdapter(Activity act,ArrayList<HashMap<String, String>> list,int row){

        this.activity=act;
        this.list=list;
        this.row=row;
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        LayoutInflater inflater=activity.getLayoutInflater();

        // The holder is created once per inflated view and found again through the tag when the
        // view is recycled.
        if(convertView==null){

            convertView=inflater.inflate(row, null);

            holder=new ViewHolder();

            holder.txtFirst=(TextView) convertView.findViewById(R.id.item1);
            holder.txtSecond=(TextView) convertView.findViewById(R.id.item2);
            holder.txtThird=(TextView) convertView.findViewById(R.id.item3);
            holder.txtFourth=(TextView) convertView.findViewById(R.id.item4);
            holder.txtFive=(TextView) convertView.findViewById(R.id.item5);
            holder.txtSix=(TextView) convertView.findViewById(R.id.item6);

            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder) convertView.getTag();
        }

        HashMap<String, String> map=list.get(position);

        holder.txtFirst.setText(map.get("item1"));
        holder.txtSecond.setText(map.get("item2"));
        holder.txtThird.setText(map.get("item3"));
        // Fills the fourth column only when the map has at least four item keys. For example,
        // {item1..item4, color} has size 5 with colour set, so the fourth column is filled, but 5
        // > 5 fails, so the fifth is not.
        if (((map.size() > 3) && map.get("color") == null)
                || ((map.size() > 4) && map.get("color") != null)
                || ((map.size() == 4) && map.get("color") == null)) {
            holder.txtFourth.setText(map.get("item4"));
        }

        if (((map.size() > 4) && map.get("color") == null)
                || ((map.size() > 5) && map.get("color") != null)
                || ((map.size() == 5) && map.get("color") == null)) {
            holder.txtFive.setText(map.get("item5"));
        }

        // Six item keys are needed: size exactly 6 with no colour, or above 6 with one.
        if (((map.size() == 6) && map.get("color") == null)
                || ((map.size() > 6) && map.get("color") != null)) {
            holder.txtSix.setText(map.get("item6"));
        }

        // This writes white into the caller's map, which grows it by one. So the colouring checks
        // below always see a colour. For example, {item1..item4} is size 4 when its text is set,
        // then size 5 with a colour, which still colours the fourth column.
        if(map.get("color")==null){
            map.put("color", String.valueOf(Color.WHITE));
        }

        // A colour that is not an integer string stops the colouring at the failing call. The
        // columns after it keep their old colour and the error is logged.
        try{

            holder.txtFirst.setTextColor(Integer.parseInt(map.get("color")));
            holder.txtSecond.setTextColor(Integer.parseInt(map.get("color")));
            holder.txtThird.setTextColor(Integer.parseInt(map.get("color")));

            if (((map.size() > 3) && map.get("color") == null)
                    || ((map.size() > 4) && map.get("color") != null)
                    || ((map.size() == 4) && map.get("color") == null)) {
                holder.txtFourth.setTextColor(Integer.parseInt(map.get("color")));
            }

            if (((map.size() > 4) && map.get("color") == null)
                    || ((map.size() > 5) && map.get("color") != null)
                    || ((map.size() == 5) && map.get("color") == null)) {
                holder.txtFive.setTextColor(Integer.parseInt(map.get("color")));
            }


            if (((map.size() == 6) && map.get("color") == null)
                    || ((map.size() > 6) && map.get("color") != null))
                holder.txtSix.setTextColor(Integer.parseInt(map.get("color")));

        }
        catch(Exception notHandled){
            Log.i("color",notHandled.getMessage());
        }


        return convertView;
    }

    private class ViewHolder{

        TextView txtFirst;
        TextView txtSecond;
        TextView txtThird;
        TextView txtFourth;
        TextView txtFive;
        TextView txtSix;

    }

}
