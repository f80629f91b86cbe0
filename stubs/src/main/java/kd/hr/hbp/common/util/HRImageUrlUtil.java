// Stand-in for the host platform: image addresses. A stored image path is relative to the image
// server (system property "image.server.url", by default "http://localhost/"); an absolute url
// stays as it is.
package kd.hr.hbp.common.util;

public final class HRImageUrlUtil {

    private HRImageUrlUtil() {
    }

    public static String getImageFullUrl(String url) {
        if (url == null || url.isEmpty() || url.matches("(?i)^[a-z][a-z0-9+.-]*://.*")) {
            return url;
        }
        String server = System.getProperty("image.server.url", "http://localhost/");
        return server.replaceAll("/+$", "") + "/" + url.replaceAll("^/+", "");
    }
}
