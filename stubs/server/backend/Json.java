// Part of the stand-in for the app's backend server (used by tests and the start command):
// a minimal JSON writer for Map / Iterable / String / Number / Boolean / null.
package backend;

import java.util.Map;

final class Json {
    private Json() {}

    static String write(Object o) {
        StringBuilder sb = new StringBuilder();
        write(o, sb);
        return sb.toString();
    }

    private static void write(Object o, StringBuilder sb) {
        if (o instanceof Map<?, ?> map) {
            sb.append('{');
            int i = 0;
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (i++ > 0) sb.append(',');
                string(String.valueOf(e.getKey()), sb);
                write(e.getValue(), sb.append(':'));
            }
            sb.append('}');
        } else if (o instanceof Iterable<?> list) {
            sb.append('[');
            int i = 0;
            for (Object item : list) write(item, i++ > 0 ? sb.append(',') : sb);
            sb.append(']');
        } else if (o == null || o instanceof Number || o instanceof Boolean) {
            sb.append(o);  // null appends "null"
        } else {
            string(o.toString(), sb);
        }
    }

    private static void string(String s, StringBuilder sb) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));  // all control chars, \n included
            else sb.append(c);  // non-ASCII stays raw; the reply is sent as UTF-8
        }
        sb.append('"');
    }
}
