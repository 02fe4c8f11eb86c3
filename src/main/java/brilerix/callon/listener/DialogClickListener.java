/*
 * Callbacks for a two-button dialog, each receiving an integer argument.
 */
package brilerix.callon.listener;

/**
 * 两个按钮时的点击事件监听
 */
public interface DialogClickListener {
    void onConfirmClicked(int i);

    void onConCancelClicked(int i);
}
