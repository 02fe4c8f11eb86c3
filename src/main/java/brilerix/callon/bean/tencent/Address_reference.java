/*
 * Carries the Famous_area portion of an address reference through one plain getter and setter.
 */
package brilerix.callon.bean.tencent;

public class Address_reference {
    private Famous_area famous_area;

    public Famous_area getFamous_area() {
        return famous_area;
    }

    public void setFamous_area(Famous_area famous_area) {
        this.famous_area = famous_area;
    }
}
