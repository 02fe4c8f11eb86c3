/*
 * Shows a list of QueryOptionInfoList options as a dropdown under an anchor view, over a
 * translucent dark background. setList must be called before show or setSelectPisition, because it
 * builds the content view and the ListView they use. Item taps and dismissal go to one optional
 * OnItemClickListener. It may be set before or after setList, since the handlers read the field
 * only when an event fires. A click on the inflated root view dismisses the window.
 */
package brilerix.callon.popupwindow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.adapter.SeleteTimeSequenceAdapter;
import brilerix.callon.bean.QueryOptionInfoList;

public class OrderPopupWindow extends PopupWindow {

    private ListView listview;

    private View view;

    private Context context;

    private List<QueryOptionInfoList> list;

    private OnItemClickListener mOnItemClickListener = null;

    public OrderPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 设置默认Settion
     */
    public void setSelectPisition(int i) {
        // listview is assigned only in initView, so calling this before setList throws
        // NullPointerException.
        listview.setSelection(i);
    }

    /**
     * 初始化事件
     *
     * @param list
     */
    public void setList(List<QueryOptionInfoList> list) {
        this.list = list;
        // Each call inflates the layout again and replaces the content view, list and adapter.
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.selete_time_sequence_pop, null);
        listview = (ListView) view.findViewById(R.id.seleteTimeSequenceList);
        setContentView(view);
        setWidth(ListPopupWindow.MATCH_PARENT);
        setHeight(ListPopupWindow.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // ARGB colour: alpha 0xb0 (176 of 255) over black gives a mostly opaque dark backdrop.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        // Runs on every dismissal, including outside touches and the root-view click below.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.ondimssClick();
                }
            }
        });
        SeleteTimeSequenceAdapter adapter = new SeleteTimeSequenceAdapter(list, context);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(parent, view, position, id);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(View parent) {
        showAsDropDown(parent);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 the MATCH_PARENT height is replaced by the space from the anchor's visible
        // bottom to the screen bottom. For example, a 1920 px display with the anchor bottom at
        // 400 gives a height of 1520 px.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);

        void ondimssClick();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
