package brilerix.sdcar.bean;

import java.util.Map;

/**
 * Vehicle licence recognition result (OCR JSON): field name to recognised words.
 */
public class OcrVehicleLicense {
    private Map<String, Result> words_result;

    public Map<String, Result> getWords_result() {
        return words_result;
    }

    public static class Result {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
