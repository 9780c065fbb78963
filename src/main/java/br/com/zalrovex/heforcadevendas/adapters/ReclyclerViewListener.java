/*
 * Callback for a tapped RecyclerView row, given the row's item and position.
 */
package br.com.zalrovex.heforcadevendas.adapters;

public interface ReclyclerViewListener<T> {
    void onItemClick(T object, int position);
}
