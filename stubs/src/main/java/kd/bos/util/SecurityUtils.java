// Stand-in for the host platform: security helpers. htmlEncode escapes the characters that are
// markup in HTML (& < > " '), so a text shows as typed; null stays null.
package kd.bos.util;

public final class SecurityUtils {

    private SecurityUtils() {
    }

    public static String htmlEncode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder encoded = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&':
                    encoded.append("&amp;");
                    break;
                case '<':
                    encoded.append("&lt;");
                    break;
                case '>':
                    encoded.append("&gt;");
                    break;
                case '"':
                    encoded.append("&quot;");
                    break;
                case '\'':
                    encoded.append("&#39;");
                    break;
                default:
                    encoded.append(c);
            }
        }
        return encoded.toString();
    }
}
