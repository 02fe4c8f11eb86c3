/*
 * Base for RecyclerView adapters. It holds the context, the backing list, an inflater made from
 * that context and an optional click listener; subclasses supply the view holders and binding, and
 * getItemCount reads the list.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import brilerix.callon.listener.OnRecyclerViewClickListener;

/**
 * RecyclerView adapter over list, with the inflater and the item click listener.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> list;
    protected LayoutInflater mInflater;
    /**
     * Null until setOnClickListener is called, so subclasses check it before use.
     */
    protected OnRecyclerViewClickListener mOnClickListener;

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnClickListener(OnRecyclerViewClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }
}
