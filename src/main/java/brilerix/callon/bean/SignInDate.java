/*
 * Holds one sign-in date as a string with a getter and a setter; nothing here parses it.
 */
package brilerix.callon.bean;

public class SignInDate {

    /**
     * signInDate : 2016-02-02
     */

    private String signInDate;

    public String getSignInDate() {
        return signInDate;
    }

    public void setSignInDate(String signInDate) {
        this.signInDate = signInDate;
    }
}
