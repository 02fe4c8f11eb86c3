/*
 * One name with its sort letters, the entry type that CountryData groups under a title; both
 * fields are plain getter and setter pairs.
 */
package brilerix.sdcar.bean;

public class SortModel {
    private String name;// 名称
    private String sortLetters;// 拼音首字母

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
