// Part of the replacement of the service's web API (stubs/server): a small JSON reader and writer,
// so that the server needs nothing but the JDK. Objects are LinkedHashMaps, arrays Lists, numbers
// Doubles.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
    private final String mText;
    private int mPos;

    private Json(String text) {
        mText = text;
    }

    static Object parse(String text) {
        Json json = new Json(text);
        Object value = json.value();
        json.skipSpace();
        if (json.mPos != text.length()) {
            throw json.error("trailing text");
        }
        return value;
    }

    static String write(Object value) {
        StringBuilder out = new StringBuilder();
        write(value, out);
        return out.toString();
    }

    private static void write(Object value, StringBuilder out) {
        if (value instanceof Map) {
            out.append('{');
            String separator = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(separator);
                write(String.valueOf(entry.getKey()), out);
                out.append(':');
                write(entry.getValue(), out);
                separator = ",";
            }
            out.append('}');
        }
        else if (value instanceof List) {
            out.append('[');
            String separator = "";
            for (Object item : (List<?>) value) {
                out.append(separator);
                write(item, out);
                separator = ",";
            }
            out.append(']');
        }
        else if (value instanceof String) {
            out.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                }
                else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                }
                else {
                    out.append(c);
                }
            }
            out.append('"');
        }
        else if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            out.append(((Double) value).longValue());
        }
        else {
            out.append(value);
        }
    }

    private Object value() {
        skipSpace();
        if (mPos >= mText.length()) {
            throw error("unexpected end");
        }
        char c = mText.charAt(mPos);
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<>();
            mPos++;
            if (!consume('}')) {
                do {
                    skipSpace();
                    String key = string();
                    skipSpace();
                    expect(':');
                    map.put(key, value());
                } while (consume(','));
                expect('}');
            }
            return map;
        }
        if (c == '[') {
            List<Object> list = new ArrayList<>();
            mPos++;
            if (!consume(']')) {
                do {
                    list.add(value());
                } while (consume(','));
                expect(']');
            }
            return list;
        }
        if (c == '"') {
            return string();
        }
        for (String word : new String[] {"true", "false", "null"}) {
            if (mText.startsWith(word, mPos)) {
                mPos += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        }
        int start = mPos;
        while (mPos < mText.length() && "+-0123456789.eE".indexOf(mText.charAt(mPos)) >= 0) {
            mPos++;
        }
        if (start == mPos) {
            throw error("unexpected character");
        }
        return Double.valueOf(mText.substring(start, mPos));
    }

    private String string() {
        expect('"');
        StringBuilder out = new StringBuilder();
        while (mPos < mText.length() && mText.charAt(mPos) != '"') {
            char c = mText.charAt(mPos++);
            if (c == '\\') {
                char escaped = mText.charAt(mPos++);
                if (escaped == 'u') {
                    out.append((char) Integer.parseInt(mText.substring(mPos, mPos + 4), 16));
                    mPos += 4;
                }
                else {
                    out.append("bfnrt".indexOf(escaped) >= 0 ? "\b\f\n\r\t".charAt("bfnrt".indexOf(escaped)) : escaped);
                }
            }
            else {
                out.append(c);
            }
        }
        expect('"');
        return out.toString();
    }

    private boolean consume(char c) {
        skipSpace();
        if (mPos < mText.length() && mText.charAt(mPos) == c) {
            mPos++;
            return true;
        }
        return false;
    }

    private void expect(char c) {
        if (!consume(c)) {
            throw error("expected '" + c + "'");
        }
    }

    private void skipSpace() {
        while (mPos < mText.length() && Character.isWhitespace(mText.charAt(mPos))) {
            mPos++;
        }
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException("JSON: " + what + " at " + mPos);
    }
}
