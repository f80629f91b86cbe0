// Stand-in for the host platform: security helpers. htmlEncode escapes the characters that are
// markup in HTML (& < > " '), so a text shows as typed; an entity already in the text (&amp;,
// &lt;, &#39;, ...) stays as it is, so encoding encoded text changes nothing; null stays null.
package kd.bos.util;

import java.util.regex.Pattern;

public final class SecurityUtils {
    private static final Pattern ENTITY = Pattern.compile("&(#\\d+|#[xX]\\p{XDigit}+|\\p{Alpha}\\p{Alnum}*);");

    private SecurityUtils() {
    }

    public static String htmlEncode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder encoded = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    encoded.append(ENTITY.matcher(text).region(i, text.length()).lookingAt() ? "&" : "&amp;");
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
