/*
 * Shows a list of strings in a dialog anchored to the bottom of the screen, marks the entry equal
 * to msg, and reports the tapped entry to a listener before closing. initView sizes the window to
 * full width and half the screen height, wires the cancel text and attaches mAdapter, which reads
 * arrays and msg directly from the dialog. A tap stores the entry in msg, calls the listener if
 * one is set, refreshes the rows and dismisses.
 */
package brilerix.sdcar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import brilerix.callon.R;
import brilerix.callon.util.Constants;

public class ListSelectDialog extends Dialog {
    private Context context;
    private String[] arrays;
    private String msg;
    private OnItemSelectListener listener;
    private String title;

    /**
     * arrays may be null, which shows an empty list; msg is the entry to mark on opening and may
     * be null or empty to mark none.
     */
    public ListSelectDialog(Context context, String[] arrays, OnItemSelectListener listener, String title, String msg) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.arrays = arrays;
        this.listener = listener;
        this.title = title;
        this.msg = msg;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_listselect, null);
        setContentView(view);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * Constants.DIALOG_WIDTH_FULL);
        lp.height = (int) (d.heightPixels * Constants.DIALOG_HEIGHT_HALF);
        window.setAttributes(lp);
        // Anchors the window to the bottom edge; together with full width it covers the lower half
        // of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimation);

        view.findViewById(R.id.tv_chanel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ((TextView) view.findViewById(R.id.tv_title)).setText(title);

        ListView lv_select = (ListView) view.findViewById(R.id.lv_select);
        mAdapter adapter = new mAdapter();
        lv_select.setAdapter(adapter);

        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // msg is overwritten first so the refreshed rows mark the tapped entry; the
                // listener is optional and skipped when null.
                msg = arrays[position];
                if (listener != null) {
                    listener.setOnItemClick(msg);
                }
                adapter.notifyDataSetChanged();
                dismiss();
            }
        });
    }

    class mAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null array yields no rows instead of an exception.
            return arrays == null ? 0 : arrays.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
            // reads it back, so findViewById runs once per view.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.layout_allitemselectadapter_item, null);
                holder = new ViewHolder();
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.iv_selectIcon = (ImageView) view.findViewById(R.id.iv_selectIcon);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Both branches set icon visibility and colour, so a recycled row never keeps the mark
            // of the entry it showed before. Matching is by string equality, so every duplicate
            // entry equal to msg is marked. INVISIBLE keeps the icon's space, so unmarked rows
            // stay aligned.
            if (!TextUtils.isEmpty(msg) && msg.equals(arrays[position])) {
                holder.iv_selectIcon.setVisibility(View.VISIBLE);
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.c_3D95FC));
            } else {
                holder.iv_selectIcon.setVisibility(View.INVISIBLE);
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.c333333));
            }
            holder.tv_title.setText(arrays[position]);
            return view;
        }

        class ViewHolder {
            TextView tv_title;
            ImageView iv_selectIcon;
        }
    }

    /**
     * Called with the tapped string itself.
     */
    public interface OnItemSelectListener {
        void setOnItemClick(String title);
    }
}
