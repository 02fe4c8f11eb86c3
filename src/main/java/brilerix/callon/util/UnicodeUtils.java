/*
 * Holds two string transformers. convertUnicode turns backslash escapes in text into the
 * characters they stand for. format pretty-prints JSON text by inserting line breaks and tab
 * indentation around brackets and commas, calling getLevelStr for each indent. Both walk the input
 * one character at a time into a StringBuffer and keep no state between calls.
 */
package brilerix.callon.util;

public class UnicodeUtils {

    public static String convertUnicode(String str) {
        char aChar;
        int len = str.length();
        StringBuffer outBuffer = new StringBuffer(len);

        for (int x = 0; x < len; ) {
            aChar = str.charAt(x++);
            if (aChar == '\\') {
                // A backslash at the very end has nothing after it and is kept as a literal
                // backslash.
                aChar = x < len ? str.charAt(x++) : '\\';
                if (aChar == 'u') {
                    // Read the xxxx
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        // Past the end of input the digit reads as '\0', which falls to the
                        // default branch. A truncated escape with fewer than four hex digits
                        // therefore throws instead of yielding a partial character.
                        aChar = x < len ? str.charAt(x++) : '\0';
                        switch (aChar) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                // Each hex digit shifts the total left four bits: the digits 0, 0,
                                // 4, 1 give 0x41, the character 'A'.
                                value = (value << 4) + aChar - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + aChar - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + aChar - 'A';
                                break;
                            default:
                                throw new IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding.");
                        }
                    }
                    outBuffer.append((char) value);
                } else {
                    // Only t, r, n and f map to control characters. Any other escaped character is
                    // kept as itself, so a backslash before a quote or before another backslash
                    // yields just that character.
                    if (aChar == 't')
                        aChar = '\t';
                    else if (aChar == 'r')
                        aChar = '\r';
                    else if (aChar == 'n')
                        aChar = '\n';
                    else if (aChar == 'f')
                        aChar = '\f';
                    outBuffer.append(aChar);
                }
            } else
                outBuffer.append(aChar);
        }
        return outBuffer.toString();
    }

    public static String format(String json) {
        int level = 0;
        // 存放格式化的json字符串
        StringBuffer jsonForMatStr = new StringBuffer();
        for (int index = 0; index < json.length(); index++) {// 将字符串中的字符逐个按行输出
            // 获取s中的每个字符
            char c = json.charAt(index);
            // level大于0并且jsonForMatStr中的最后一个字符为\n,jsonForMatStr加入\t
            if (level > 0 && '\n' == jsonForMatStr.charAt(jsonForMatStr.length() - 1)) {
                jsonForMatStr.append(getLevelStr(level));
            }
            // 遇到"{"和"["要增加空格和换行，遇到"}"和"]"要减少空格，以对应，遇到","要换行
            switch (c) {
                case '{':
                case '[':
                    jsonForMatStr.append(c + "\n");
                    level++;
                    break;
                case ',':
                    jsonForMatStr.append(c + "\n");
                    break;
                case '}':
                case ']':
                    // A closer goes on its own line, one level out. Traced, {"a":1,"b":[2]}
                    // becomes six lines: "{", tab "a":1,, tab "b":[, two tabs 2, tab ], "}". An
                    // empty {} still gets one tab-only line, since the tab is added before the
                    // closer is seen.
                    jsonForMatStr.append("\n");
                    level--;
                    jsonForMatStr.append(getLevelStr(level));
                    jsonForMatStr.append(c);
                    break;
                default:
                    jsonForMatStr.append(c);
                    break;
            }
        }
        return jsonForMatStr.toString();
    }

    // 按照level的值增加相应的\t
    private static String getLevelStr(int level) {
        // A level of zero or below yields an empty string, so stray closers that drive level
        // negative add no indent.
        StringBuffer levelStr = new StringBuffer();
        for (int levelI = 0; levelI < level; levelI++) {
            levelStr.append("\t");
        }
        return levelStr.toString();
    }
}
