/*
 * Carries one public type string, replaced by the constructor's argument.
 */
package brilerix.sdcar.event;

public class RefreshEvent {
    public String type="";

    public RefreshEvent(String type) {
        this.type = type;
    }
}
