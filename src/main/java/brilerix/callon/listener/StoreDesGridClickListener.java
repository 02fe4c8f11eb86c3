/*
 * Single callback reporting which grid position was clicked, by index.
 */
package brilerix.callon.listener;

/**
 * 门店详情GridView点击事件
 */
public interface StoreDesGridClickListener {
    void onclick(int position);
}
