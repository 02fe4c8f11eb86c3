/*
 * Models one titled group of SortModel entries as a flat row list, in which row 0 is the title and
 * the rows after it are the entries.
 */
package brilerix.sdcar.bean;

import java.util.List;

public class CountryData {
    private String title;// 分组标题
    private List<SortModel> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setList(List<SortModel> list) {
        this.list = list;
    }

    /**
     * The group's rows: its title first, then its items.
     */
    public int getItemCount() {
        return list == null ? 1 : list.size() + 1;
    }

    /**
     * Any position above 0 is shifted down by one, so position 3 gives list.get(2), the third
     * entry.
     */
    public Object getItem(int position) {
        return position == 0 ? title : list.get(position - 1);
    }
}
