package brilerix.sdcar.bean;

/**
 * Envelope of the insurance API answer: data holds the inner JSON of the real response.
 */
public class BaseResponseForRsa {
    private String data;

    public String getData() {
        return data;
    }
}
