// Stand-in for the picker library (cn.addapp.pickers), which no registry serves: the listener that
// receives the item picked in a SinglePicker.
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {

    void onItemPicked(int index, T item);
}
