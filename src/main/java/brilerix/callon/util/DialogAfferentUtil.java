/*
 * Shows one popup at a time from a layout resource, attaches one shared click listener to chosen
 * child views, and lets callers close or fetch that popup. The dialog lives in a static field that
 * all callers share, so showing a new one first dismisses any earlier one, and dismissing clears
 * the field.
 */
package brilerix.callon.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import brilerix.callon.R;

/**
 * 功能描述: @自定义 Dialog弹出显示布局 通用
 */
public class DialogAfferentUtil {
    private static Dialog dialog;
    private static DialogAfferentUtil instance = null;//提供单例模式的本类

    public static synchronized DialogAfferentUtil instance() {
        if (instance == null) {
            instance = new DialogAfferentUtil();
        }
        return instance;
    }

    /**
     * @param context      上下文activity
     * @param layoutId     当前弹出布局ID
     * @param chosedIds    当前布局点击控件ID
     * @param onclickLsner 点击事件
     */
    public View showDialog(Context context, int layoutId, int[] chosedIds, View.OnClickListener onclickLsner) {
        // An open dialog is dismissed and replaced, never stacked.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.MyDialogStyle);
        View view = LayoutInflater.from(context).inflate(layoutId, null, false);
        dialog.setContentView(view);
        //点击空白部分消失
        dialog.setCanceledOnTouchOutside(true);
        //设置dialog宽度铺满、高度自适应
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        ((Activity) context).getWindowManager().getDefaultDisplay();
        // These are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the content.
        layoutParams.width = -1;
        layoutParams.height = -2;

        if (chosedIds != null) {
            for (int clickId : chosedIds) {
                View selectView = view.findViewById(clickId);
                // IDs not found in the inflated layout are skipped silently.
                if (selectView != null) {
                    selectView.setOnClickListener(onclickLsner);
                }
            }
        }
        dialog.show();
        // Callers get the inflated view to fill its widgets.
        return view;
    }


    /**
     * 关闭当前弹窗
     */
    public void dismissDialog() {
        // The field is cleared here, so getDialog returns null once the dialog is closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * @return 得到当前页面dialog
     */
    public Dialog getDialog() {
        return dialog;
    }
}
