/*
 * Single callback passing the position of a clicked sliding-list entry.
 */
package brilerix.callon.listener;

/**
 * 侧滑列表操作
 */

public interface ListViewOnClickListener {
    void onclick(int position);
}
