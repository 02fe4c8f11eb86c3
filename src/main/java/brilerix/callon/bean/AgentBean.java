/*
 * Holds a pair of strings, uname and uboss, set together through the constructor and exposed
 * through plain getters and setters; there is no no-argument constructor.
 */
package brilerix.callon.bean;

public class AgentBean {

    private String uname;
    private String uboss;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUboss() {
        return uboss;
    }

    public void setUboss(String uboss) {
        this.uboss = uboss;
    }

    public AgentBean(String uname, String uboss) {
        this.uname = uname;
        this.uboss = uboss;
    }
}
