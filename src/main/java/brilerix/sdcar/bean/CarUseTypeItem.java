/*
 * Holds a title and two description strings, all passed together to the single constructor and
 * replaceable later through setters.
 */
package brilerix.sdcar.bean;

public class CarUseTypeItem {
    private String title;
    /**
     * The names des_one and des_two keep their underscores, so the getters and setters are named
     * getDes_one and so on.
     */
    private String des_one;
    private String des_two;

    public CarUseTypeItem(String title, String des_one, String des_two) {
        this.title = title;
        this.des_one = des_one;
        this.des_two = des_two;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes_one() {
        return des_one;
    }

    public void setDes_one(String des_one) {
        this.des_one = des_one;
    }

    public String getDes_two() {
        return des_two;
    }

    public void setDes_two(String des_two) {
        this.des_two = des_two;
    }
}
