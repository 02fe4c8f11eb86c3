/*
 * Read-only holder of a plate-recognition result: the nested Result carries the number, and
 * neither class offers setters.
 */
package brilerix.sdcar.bean;

/**
 * Plate recognition result (OCR JSON).
 */
public class OcrLicenseBean {
    private Result words_result;

    public Result getWords_result() {
        return words_result;
    }

    public static class Result {
        private String number;// 车牌号

        public String getNumber() {
            return number;
        }
    }
}
