/*
 * Wraps a ListView and keeps its rows as string maps keyed item1 to item6, plus an optional color
 * entry. Each Add, Clear or setColor call builds a new listviewAdapter over the whole list with
 * the stored row layout and sets it on the ListView, so the view is redrawn from scratch after
 * every change. selectedIndex is only stored and returned, while selectedItem reads the ListView's
 * own selected item.
 */
package br.com.zalrovex.heforcadevendas.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListAdapter {
    private Activity activity;
    private ListView listview;
    private ArrayList<HashMap<String, String>> list;
    /**
     * Map of the row most recently built by Add, replaced with a new map on every call.
     */
    private HashMap<String, String> map;
    private int selectedIndex = 0;
    private int row;

    public ListAdapter(Activity act, ListView lv, int row){
        listview = lv;
        activity = act;
        list=new ArrayList<HashMap<String, String>>();
        this.row = row;
    }

    /**
     * Stores toString() of the first three to six values, in order, as item1 onward; fewer than
     * three values throws IndexOutOfBoundsException and values past the sixth are ignored. For
     * ["A", 10, 2.5] the row is {item1=A, item2=10, item3=2.5}.
     */
    public void Add(List<Object> list){

        map = new HashMap<String, String>();
        map.put("item1",list.get(0).toString());
        map.put("item2",list.get(1).toString());
        map.put("item3",list.get(2).toString());

        if( list.size() > 3)
            map.put("item4",list.get(3).toString());

        if( list.size() > 4)
            map.put("item5",list.get(4).toString());

        if( list.size() > 5)
            map.put("item6",list.get(5).toString());

        this.list.add(map);

        apply();
    }

    /**
     * Same as Add(list), but also stores cor as the row's color entry in decimal text; a null cor
     * throws.
     */
    public void Add(List<Object> list, Integer cor){

        map = new HashMap<String, String>();
        map.put("item1",list.get(0).toString());
        map.put("item2",list.get(1).toString());
        map.put("item3",list.get(2).toString());

        if( list.size() > 3)
            map.put("item4",list.get(3).toString());

        if( list.size() > 4)
            map.put("item5",list.get(4).toString());

        if( list.size() > 5)
            map.put("item6",list.get(5).toString());

        map.put("color", cor.toString());

        this.list.add(map);
        apply();

    }

    /**
     * Swaps in a new empty list and applies it, leaving the ListView with no rows.
     */
    public void Clear(){
        list=new ArrayList<HashMap<String, String>>();
        apply();
    }

    /**
     * Counts through the ListView, so the result reflects the adapter set by the last apply.
     */
    public int getCount(){
        return listview.getCount();
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    public void setSelectedIndex(int position){
        selectedIndex = position;
    }
    public List<String> selectedItem(){
        List<String> list = new ArrayList<String>();
        // Collects item1, item2 and so on in order until a key is missing: a row holding item1 to
        // item4 gives four strings, and with no selection the result is empty.
        HashMap<String, String> linha = (HashMap<String, String>) listview.getSelectedItem();
        for( int i = 1; linha != null && linha.containsKey("item" + i); i++)
            list.add(linha.get("item" + i));
        return list;
    }

    private void apply(){
        listviewAdapter adapter=new listviewAdapter(activity, list,row);
        listview.setAdapter(adapter);
    }

    /**
     * First sets every row's color entry to Color.BLACK, then puts cor into the row at posicao
     * before applying.
     */
    public void setColor(Integer posicao, Integer cor){
        ArrayList<HashMap<String, String>> aux = new ArrayList<HashMap<String, String>>();
        for(HashMap<String, String> map : list){
            map.put("color", String.valueOf(Color.BLACK));
            aux.add(map);
        }

        list = aux;

            HashMap<String, String> map = list.get(posicao);
            map.put("color", cor.toString());
            list.remove(posicao);
            list.set(posicao, map);

        apply();
    }
}
