/*
 * Shows popup windows built from a layout resource and places them relative to an anchor view:
 * below it, beside it, centred above it, or at the bottom of the screen. Each show method inflates
 * the layout, creates a new PopupWindow and shows it. It then attaches one click listener to each
 * listed child id that exists and returns the inflated view so the caller can fill it. Windows
 * live in one static field shared by the singleton and any other instance, and dismissPopWindow
 * and getPopupWindow act on whichever window was stored last. A show method must run before
 * showAsDropDown, which reads that field.
 */
package brilerix.callon.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class showPopUpWindow {

    /**
     * Static, so every instance sees the same most recent window; showPopUpWindowTop leaves it
     * null rather than storing its own window.
     */
    private static PopupWindow popupWindow;

    private static showPopUpWindow instance;

    /**
     * Created lazily; synchronized so two first calls on different threads still get one instance.
     */
    public static synchronized showPopUpWindow instance() {
        if (instance == null)
            instance = new showPopUpWindow();
        return instance;

    }

    /**
     * @param context  当前上下文
     * @param pId      需展示的popWindow布局id
     * @param view     popWindow的锚点view
     * @param clickIds 需要绑定点击事件的控件Id数组
     */
    public View showPopUpWindow(Context context, int pId, View view, int[] clickIds, View.OnClickListener clickListner) {

        // Nulling the field only forgets the previous window without calling dismiss on it; among
        // the show methods, only showPopupWindowGravityBOTTOM dismisses first.
        if (popupWindow != null) {

            popupWindow = null;
        }
        // 加载popWindow的布局样式
        LayoutInflater inflater = LayoutInflater.from(context);
        View pView = inflater.inflate(pId, null, false);

        // The window takes the full parent width and the height of its content.
        popupWindow = new PopupWindow(pView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 一定要设置背景，要不然达不到点击外部区域弹窗消失的效果
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);

        // 显示popWindow的位置
        int[] directloc = new int[2];
        view.getLocationOnScreen(directloc);

        // Anchored with zero offsets, the window's top-left sits at the anchor's bottom-left.
        popupWindow.showAsDropDown(view, 0, 0);

        // 遍历，设置点击事件
        if (clickIds != null) {
            // One listener serves every listed id, so it must tell the views apart, for example by
            // v.getId(). Ids missing from the layout are skipped silently.
            for (int clickId : clickIds) {
                View findViewById = pView.findViewById(clickId);
                if (findViewById != null) {
                    findViewById.setOnClickListener(clickListner);
                }
            }
        }
        return pView;

    }
    /**
     * @param context  当前上下文
     * @param pId      需展示的popWindow布局id
     * @param view     popWindow的锚点view
     * @param clickIds 需要绑定点击事件的控件Id数组
     */
    public View showPopUpWindow1(Context context, int pId, View view, int[] clickIds, View.OnClickListener clickListner) {

        if (popupWindow != null) {

            popupWindow = null;
        }
        // 加载popWindow的布局样式
        LayoutInflater inflater = LayoutInflater.from(context);
        View pView = inflater.inflate(pId, null, false);

        // Same flow as showPopUpWindow, but the window is only as wide as its content.
        popupWindow = new PopupWindow(pView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 一定要设置背景，要不然达不到点击外部区域弹窗消失的效果
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);

        // 显示popWindow的位置
        int[] directloc = new int[2];
        view.getLocationOnScreen(directloc);

        popupWindow.showAsDropDown(view, 0, 0);

        // 遍历，设置点击事件
        if (clickIds != null) {
            for (int clickId : clickIds) {
                View findViewById = pView.findViewById(clickId);
                if (findViewById != null) {
                    findViewById.setOnClickListener(clickListner);
                }
            }
        }
        return pView;

    }

    /**
     * @param context  当前上下文
     * @param pId      需展示的popWindow布局id
     * @param view     popWindow的锚点view
     * @param clickIds 需要绑定点击事件的控件Id数组
     */
    public View showPopUpWindow2(Context context, int pId, View view, int[] clickIds, View.OnClickListener clickListner) {

        if (popupWindow != null) {

            popupWindow = null;
        }
        // 加载popWindow的布局样式
        LayoutInflater inflater = LayoutInflater.from(context);
        View pView = inflater.inflate(pId, null, false);

        // Fills the parent in both directions; showAsDropDown below then cuts the height to the
        // space under the anchor on API 24 and later.
        popupWindow = new PopupWindow(pView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);

        // 显示popWindow的位置
        int[] directloc = new int[2];
        view.getLocationOnScreen(directloc);

        showAsDropDown(view);

        // 遍历，设置点击事件
        if (clickIds != null) {
            for (int clickId : clickIds) {
                View findViewById = pView.findViewById(clickId);
                if (findViewById != null) {
                    findViewById.setOnClickListener(clickListner);
                }
            }
        }
        return pView;

    }
    /**
     * Requires a window already stored in popupWindow by a show method, otherwise this throws
     * NullPointerException.
     */
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Height is what is left below the anchor's visible bottom: a 2000-pixel screen with
            // the anchor ending at 300 gives 1700. On older APIs the height set at construction is
            // kept.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
        }
        popupWindow.showAsDropDown(anchor, 0, 0);
    }
    /**
     * 不包含点击事件
     * @param context      当前上下文
     * @param layoutResId  需展示的popWindow布局id
     * @param resource     popWindow的锚点view
     */
    public View showPopUpWindowTopCommon(Context context, int layoutResId, View resource) {

        if (popupWindow != null) {

            popupWindow = null;
        }
        // 加载popWindow的布局样式
        View pView = LayoutInflater.from(context).inflate(layoutResId, null, false);

        popupWindow = new PopupWindow(pView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 一定要设置背景，要不然达不到点击外部区域弹窗消失的效果
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);

        // No ids are bound here; the caller wires up the returned view itself.
        popupWindow.showAsDropDown(resource, 0, 0);

        return pView;

    }

    /**
     * 显示popupWindow 在左边 并且设置点击事件
     *
     * @param context       上下文
     * @param layoutResId   弹出层布局id
     * @param resource      点击位置的view
     * @param resourceOfIds 弹出层中的控件要设置点击事件的资源id数组
     */
    public View showPopUpWindowLeft(Context context, int layoutResId, View resource, int[] resourceOfIds,
                                    View.OnClickListener callBack) {

        if (popupWindow != null) {

            popupWindow = null;
        }
        // 加载popWindow的布局样式
        View pView = LayoutInflater.from(context).inflate(layoutResId, null, false);

        popupWindow = new PopupWindow(pView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 一定要设置背景，要不然达不到点击外部区域弹窗消失的效果
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);

        // 显示popWindow的位置
        final int[] directloc = new int[2];
        resource.getLocationOnScreen(directloc);
        // Measuring with UNSPECIFIED gives the content's natural size before the window is shown,
        // which the x position needs.
        pView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // x puts the popup's right edge at the anchor's left edge: an anchor at x 500 with content
        // 200 wide gives 300. y matches the anchor's top.
        popupWindow.showAtLocation(resource, Gravity.NO_GRAVITY, directloc[0] - pView.getMeasuredWidth(), directloc[1]);

        // 遍历，设置点击事件
        for (int resourceOfId : resourceOfIds) {
            View findViewById = pView.findViewById(resourceOfId);
            if (findViewById != null) {
                findViewById.setOnClickListener(callBack);
            }
        }
        return pView;
    }

    /**
     * 显示popupWindow 在右边 并且设置点击事件
     *
     * @param context       上下文
     * @param layoutResId   弹出层布局id
     * @param resource      点击位置的view
     * @param resourceOfIds 弹出层中的控件要设置点击事件的资源id数组
     */
    public View showPopUpWindowRigent(Context context, int layoutResId, View resource, int[] resourceOfIds,
                                      View.OnClickListener callBack) {

        if (popupWindow != null) {

            popupWindow = null;
        }
        // 加载popWindow的布局样式
        View pView = LayoutInflater.from(context).inflate(layoutResId, null, false);

        popupWindow = new PopupWindow(pView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 一定要设置背景，要不然达不到点击外部区域弹窗消失的效果
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);

        // 显示popWindow的位置
        final int[] directloc = new int[2];
        resource.getLocationOnScreen(directloc);

        // x starts at the anchor's right edge: an anchor at 100 that is 80 wide gives 180. y
        // matches the anchor's top.
        popupWindow.showAtLocation(resource, Gravity.NO_GRAVITY, directloc[0] + resource.getWidth(), directloc[1]);
        // 遍历，设置点击事件
        for (int resourceOfId : resourceOfIds) {
            View findViewById = pView.findViewById(resourceOfId);
            if (findViewById != null) {
                findViewById.setOnClickListener(callBack);
            }
        }
        return pView;
    }

    public View showPopUpWindowTop(Context context, int layoutResId, View clickView, int[] resourceOfIds, View.OnClickListener callBack) {
        if (popupWindow != null) {
            popupWindow = null;
        }
        View pView = LayoutInflater.from(context).inflate(layoutResId,null);
        // The four-argument constructor makes the window focusable. It stays local, so afterwards
        // getPopupWindow returns null and dismissPopWindow returns false.
        final PopupWindow popWindow = new PopupWindow(pView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // 一定要设置背景，要不然达不到点击外部区域弹窗消失的效果
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // 获取窗口的大小
        pView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popxW = pView.getMeasuredWidth(); // 测量大小
        int popxH = pView.getMeasuredHeight();
        // 显示popWindow的位置
        int[] directloc = new int[2];
        clickView.getLocationOnScreen(directloc);
        // Centres horizontally over the anchor and sits directly above it, using integer halves.
        // An anchor at (400, 900) that is 100 wide, with content 200 by 120, gives (350, 780).
        popWindow.showAtLocation(clickView, Gravity.NO_GRAVITY, directloc[0] + clickView.getWidth() / 2 - popxW / 2,
                directloc[1] - popxH);
        if (resourceOfIds != null) {
            for (int id : resourceOfIds) {
                View findViewById = pView.findViewById(id);
                if (findViewById != null) {
                    findViewById.setOnClickListener(callBack);
                }
            }
        }

        return pView;
    }

    // Popupwindow 出现在手机底部
    public View showPopupWindowGravityBOTTOM(Context context, int layoutResID, View clickView, int[] resourceOfIds,
                                             View.OnClickListener callBack) {
        if (popupWindow != null) {
            // Here the earlier window is dismissed before it is replaced.
            popupWindow.dismiss();
            popupWindow = null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View pView = inflater.inflate(layoutResID, null, false);
        popupWindow = new PopupWindow(pView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // 设置弹出窗体显示时的动画
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        //点击外部消失
        popupWindow.setOutsideTouchable(true);
        //设置可以获得焦点
        popupWindow.setFocusable(true);
        // 一定要设置背景，要不然达不到点击外部区域弹窗消失的效果
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 软键盘弹出时调整窗口大小
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Gravity.BOTTOM with zero offsets pins the window to the bottom of the anchor's window;
        // clickView only supplies the window token.
        popupWindow.showAtLocation(clickView, Gravity.BOTTOM, 0, 0);
        // 遍历，设置点击事件
        if (resourceOfIds != null) {
            for (int resourceOfId : resourceOfIds) {
                View findViewById = pView.findViewById(resourceOfId);
                if (findViewById != null) {
                    findViewById.setOnClickListener(callBack);
                }
            }
        }
        return pView;
    }
    public View showPopWindow(final Activity context, View view, final int layout, final int[] resourcesOfId,
                              View.OnClickListener callBack) {
        // Delegates with iscancel true, so a tap on the root view and the back key both dismiss
        // the window.
        return showPopWindow(context, view, layout, resourcesOfId, callBack,true);
    }

    public View showPopWindow(final Activity context, View view, final int layout, final int[] resourcesOfId,
                              View.OnClickListener callBack,boolean iscancel) {
        if (popupWindow != null) {
            popupWindow = null;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // 引入窗口配置文件
        View root = inflater.inflate(layout, null, false);
        // With iscancel, a tap on the root view itself and the back key both go through
        // dismissPopWindow. Focus in touch mode lets the root receive that key event.
        if (iscancel) {
            root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPopUpWindow.this.dismissPopWindow(context);
                }
            });
            root.setFocusable(true);
            root.setFocusableInTouchMode(true);
            root.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        showPopUpWindow.this.dismissPopWindow(context);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        // 创建弹出式窗口
        popupWindow = new PopupWindow(root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 设置半透明阴影效果
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Lowers the whole activity window's alpha to 0.7 as a dim. The dismiss listener below
        // sets it back to 1, not to any earlier value, whichever way the window closes.
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);
        // 设置可获取焦点
        popupWindow.setFocusable(true);
        // 设置关闭popupwindow的监听器
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 设置显示效果
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });
        // Keeps the soft keyboard hidden while this window is showing.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 设置显示位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 设置点击事件
        if (resourcesOfId != null) {
            for (int id : resourcesOfId) {
                View findViewById = root.findViewById(id);
                if (findViewById != null) {
                    findViewById.setOnClickListener(callBack);
                }
            }
        }
        return root;
    }

    public boolean dismissPopWindow(Activity mActivity) {
        boolean isDismiss = false;
        // Returns true only when a stored window existed, and clears the field so a second call
        // returns false. Dismissing runs any dismiss listener, such as the alpha restore set in
        // showPopWindow.
        if (popupWindow != null) {
            popupWindow.dismiss();
            isDismiss = true;
            popupWindow = null;
        }
        return isDismiss;
    }

    /**
     * 获取popupwindow
     *
     * @return
     */
    public PopupWindow getPopupWindow() {
        // Returns the last stored window, or null after dismissPopWindow or showPopUpWindowTop.
        return popupWindow;
    }
}
