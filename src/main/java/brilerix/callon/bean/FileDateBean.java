/*
 * One selectable option. The id and display text are fixed at construction, while the selected
 * flag can be toggled with setClick.
 */
package brilerix.callon.bean;

public class FileDateBean {
    private int id;// 选项id
    private String content;// 显示的文字
    private boolean click;// 是否选中

    public FileDateBean(int id, String content, boolean click) {
        this.id = id;
        this.content = content;
        this.click = click;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
