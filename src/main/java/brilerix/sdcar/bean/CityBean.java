/*
 * Serializable city record whose fields are read-only, except sortLetters, which can be set after
 * loading.
 */
package brilerix.sdcar.bean;

import java.io.Serializable;

public class CityBean implements Serializable {
    private String code;// 城市编码
    private String name;// 城市名称
    private int ci_days;// 交强险提前天数
    private int bi_days;// 商业险提前天数
    private String sortLetters;// 拼音首字母

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getCi_days() {
        return ci_days;
    }

    public int getBi_days() {
        return bi_days;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
