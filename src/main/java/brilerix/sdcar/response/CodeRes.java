/*
 * Unlike the responses beside it, this does not extend HttpResHeader; it is a Serializable,
 * getter-only set of type, image and key.
 */
package brilerix.sdcar.response;

import java.io.Serializable;

public class CodeRes implements Serializable {
    private String type;// 验证类型
    private String verificationCode;// 验证码图片
    private String verificationKey;// 验证码key

    public String getType() {
        return type;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public String getVerificationKey() {
        return verificationKey;
    }
}
