/*
 * Response that carries a list of AgreementSafe entries on top of the shared HttpResHeader fields.
 */
package brilerix.sdcar.response;

import java.util.List;

import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.sdcar.bean.AgreementSafe;

public class AgreeListRes extends HttpResHeader{

     List<AgreementSafe> agreements ;

    public List<AgreementSafe> getAgreements() {
        return agreements;
    }

    public void setAgreements(List<AgreementSafe> agreements) {
        this.agreements = agreements;
    }
}
