/*
 * Keeps a growing list of strings behind a Spinner and builds a new ArrayAdapter after every
 * change, so the widget always shows the current list. Each row uses the spinner layout with its
 * text placed in tv1.
 */
package br.com.zalrovex.heforcadevendas.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import br.com.zalrovex.heforcadevendas.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpinnerAdapter3 {

	private Spinner spinner;
	private List<Object> itens;
	private Context context;
	private ArrayAdapter<Object> adapter;
	/**
	 * Stored and returned as given. The spinner's own selection is read through selectedIndex
	 * instead.
	 */
	private int selectedItem=0;

	public SpinnerAdapter3(Context context, Spinner spinner) {
		this.spinner = spinner;
		this.context = context;
		this.itens = new ArrayList<Object>();
	}

	public void Add(String item) {
		itens.add(item);
		this.apply();
	}

	public void Add(String[] item) {
		itens.addAll(Arrays.asList(item));
		this.apply();
	}

	/**
	 * Swaps in a new empty list and rebinds, so the spinner ends up with no items.
	 */
	public void Clear() {
		itens = new ArrayList<Object>();
		this.apply();
	}

	public int getCount() {
		return spinner.getCount();
	}

	/**
	 * ArrayAdapter reports each item's position as its id, so the cast gives the selected index.
	 */
	public int selectedIndex() {
		return (int)spinner.getSelectedItemId();
	}

	/**
	 * Builds a new adapter on every call, so each Add or Clear shows up right away.
	 */
	private void apply() {
		adapter = new ArrayAdapter<Object>(context, R.layout.spinner,R.id.tv1, itens);
		spinner.setAdapter(adapter);
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

}
