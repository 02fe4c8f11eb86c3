/*
 * Shows a centered list of rate rows, one inflated row per Rate in the given list, stacked inside
 * ll_item. Each row shows a name, a condition and a rate formatted to two decimals. Every row
 * except the last shows its divider line.
 */
package brilerix.sdcar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.util.Constants;
import brilerix.callon.util.UIUtils;
import brilerix.sdcar.bean.Rate;

public class ShowFlDialog extends Dialog {
    private LinearLayout ll_item;
    private Context context;
    private LayoutInflater inflater;
    private List<Rate> list;

    public ShowFlDialog(Context context, List<Rate> list) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        View view = inflater.inflate(R.layout.layout_showfl_dialog, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        double widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        double DIALOG_WIDTH_NORMAL_EIGHT = Constants.DIALOG_WIDTH_NORMAL_EIGHT;
        // The width is the screen width times a fraction from Constants, truncated to whole
        // pixels.
        wl.width = (int) (widthPixels * DIALOG_WIDTH_NORMAL_EIGHT);
        window.setAttributes(wl);
        ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        // A null or empty list leaves ll_item with no rows.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // The last row gets INVISIBLE, so its divider keeps its space in the layout but is
                // not drawn below the final entry.
                if (i == list.size() - 1) {// 最后一条的时候
                    ll_item.addView(this.getView(list.get(i), View.INVISIBLE));
                } else {
                    ll_item.addView(this.getView(list.get(i), View.VISIBLE));
                }
            }
        }
    }

    /**
     * Inflates one row for a Rate; the name and condition show as empty text when they are null.
     */
    private View getView(Rate data, int visible) {
        View view = inflater.inflate(R.layout.layout_fl_item, null);
        TextView tv_xiangmu = (TextView) view.findViewById(R.id.tv_xiangmu);
        TextView tv_neirong = (TextView) view.findViewById(R.id.tv_neirong);
        TextView tv_xishu = (TextView) view.findViewById(R.id.tv_xishu);
        View view_line = view.findViewById(R.id.view_line);
        if (data != null) {
            tv_xiangmu.setText(data.getProfitName() == null ? "" : data.getProfitName());
            tv_neirong.setText(data.getPcondition() == null ? "" : data.getPcondition());
            // A null rate shows "0.00"; otherwise the string is parsed as a double and rounded and
            // formatted to two decimals. A non-numeric string makes parseDouble throw
            // NumberFormatException.
            tv_xishu.setText(data.getProfitRate() == null ? "0.00" : UIUtils.preciseTwo(UIUtils.preciseTwoDouble(Double.parseDouble(data.getProfitRate()))));
        }
        // The divider visibility is applied even when data is null, which leaves that row's texts
        // at their layout defaults.
        view_line.setVisibility(visible);
        return view;
    }
}
