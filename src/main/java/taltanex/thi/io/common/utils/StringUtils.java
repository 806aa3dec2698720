/*
 * Two string helpers: join places the separator only between parts, and equals accepts nulls.
 */
package taltanex.thi.io.common.utils;

public class StringUtils {

    /**
     * join(", ", "a", "b") gives "a, b". No parts give an empty string, and a null part is
     * appended as "null".
     */
    public static String join(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(parts[i]);
        }
        return builder.toString();
    }

    /**
     * Null-safe: two nulls are equal.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
