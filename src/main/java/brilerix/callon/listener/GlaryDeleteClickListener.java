package brilerix.callon.listener;

/**
 * 控制侧滑菜单的方法
 */
public interface GlaryDeleteClickListener {

    //删除
    public void onDeleteClicked(int position);
}
