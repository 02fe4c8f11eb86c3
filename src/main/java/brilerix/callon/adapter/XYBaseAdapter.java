/*
 * Base for list adapters backed by a List. It answers count and item from data, uses the position
 * as the id, and leaves getView to subclasses.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over data; subclasses write getView.
 */
public abstract class XYBaseAdapter<T> extends BaseAdapter {

    protected List<T> data;
    protected Context context;

    public XYBaseAdapter(List<T> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
