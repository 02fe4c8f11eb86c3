/*
 * Plugs an AbstractWheelTextAdapter into WheelView by answering the item count and item view calls
 * from the adapter.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import widget.adapters.AbstractWheelTextAdapter;

/**
 * WheelView whose rows are the views of an AbstractWheelTextAdapter.
 */
public class PopWheelView extends WheelView {
    private AbstractWheelTextAdapter viewAdapter;

    public PopWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // The field is assigned before updateItems so that the call sees the new adapter.
        updateItems();
    }

    @Override
    protected int getItemsCount() {
        // A null adapter counts as zero rows.
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected View getItemView(int index, boolean current) {
        // No view is offered for reuse: null is passed as the second argument, and current is not
        // forwarded.
        return viewAdapter.getItem(index, null, this);
    }
}
