/*
 * Shows a full-width popup list of QueryOptionInfoList options below an anchor view and passes
 * item clicks and dismissal to one registered listener. The caller builds it, calls setList to
 * inflate the layout and attach the adapter, then calls show. setSelectPisition and every callback
 * rely on the views that setList creates. The listener is read when each event fires, so it can be
 * set before or after setList.
 */
package brilerix.sdcar.popupwindow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.adapter.SeleteTimeSequenceAdapter;
import brilerix.callon.bean.QueryOptionInfoList;

/**
 * 智能排序的PopupWindow
 */
public class OrderPopupWindow extends PopupWindow {

    private View         view;
    private ListView     listview;
    private Context      context;
    private List<QueryOptionInfoList> list;

    /**
     * Stays null until setOnItemClickListener is called; each callback checks it, so events with
     * no listener are dropped.
     */
    private OnItemClickListener mOnItemClickListener = null;


    public OrderPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * listview is null until setList has run, so this must come after it.
     */
    public void setSelectPisition(int pisition){
        listview.setSelection(pisition);
    }

    /**
     * Each call inflates a new layout and adapter and replaces the previous content view.
     */
    public void setList(List<QueryOptionInfoList> list) {
        this.list = list;

        initView();
    }

    private void initView() {


        view = LayoutInflater.from(context).inflate(R.layout.selete_time_sequence_pop, null);

        listview = (ListView) view.findViewById(R.id.seleteTimeSequenceList);

        this.setContentView(view);

        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        this.setFocusable(true);
        // With focus and outside touch enabled, a tap outside the popup or the back key closes it.
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // Every way of closing the popup, including the root tap below, reaches the listener
        // through ondimssClick.
        this.setOnDismissListener(new PopupWindow.OnDismissListener(){

            @Override
            public void onDismiss() {
                if(null!=mOnItemClickListener){
                    mOnItemClickListener.ondimssClick();
                }
            }
        });


        SeleteTimeSequenceAdapter adapter = new SeleteTimeSequenceAdapter(list, context);

        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Item clicks are only forwarded; the popup stays open unless the listener
                // dismisses it.
                if(null!=mOnItemClickListener){
                    mOnItemClickListener.onItemClick(parent,view,position,id);
                }
            }
        });

        // Taps on the layout outside the list rows close the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderPopupWindow.this.dismiss();
            }
        });

    }

    public void show(View parent) {
        showAsDropDown(parent);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 the MATCH_PARENT height is replaced with the space below the anchor. On a
        // 1920-pixel display with the anchor's visible bottom at 400, the height becomes 1520.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height1 = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;    // calculate the height available to be used by the popup under the anchor
            this.setHeight(height1);
        }

        super.showAsDropDown(anchor);
    }

    /**
     * 
     * 弹框点击监听
     */
    public interface OnItemClickListener{
        public void ondimssClick();
        public void onItemClick(AdapterView<?> listParent, View listView, int listPosition,long listId);
    }


    /**
     * 
     * 弹框点击监听
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
