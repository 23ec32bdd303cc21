package com.hd.patrolsdk.utils.app;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {

    private static final String NO_SUFFIX = "/VIID/showimages";

    /**
     * 获取照片地址
     *
     * @param sourceUrl    接口老返回的图片地址
     * @param showImageUrl 靓图 IP
     * @param showImgPort  靓图 port
     * @param host         供电 IP
     * @param port         供电 port
     * @return
     */
    public static String getPhotoShowUrl(String sourceUrl, String showImageUrl, String showImgPort, String host, String port) {
        // A leading slash is added so a relative path still reaches the fallback format below with
        // a path that starts with "/".
        if (sourceUrl != null && !sourceUrl.startsWith("/") && !sourceUrl.contains("://")) {
            sourceUrl = "/" + sourceUrl;
        }
        try {
            URL url = new URL(sourceUrl);
            String formatUrl = url.getProtocol() + "://%s:%s" + url.getFile();
            // Paths containing "/VIID/showimages" are served by the host/port pair; all others go
            // to the image IP and port. The scheme and path come from sourceUrl, only the host and
            // port are replaced.
            return sourceUrl.contains(NO_SUFFIX) ?
                    String.format(formatUrl, host, port)
                    : String.format(formatUrl, showImageUrl, showImgPort);
        } catch (MalformedURLException e) {
            return String.format("http://%s:%s%s", showImageUrl, showImgPort, sourceUrl);
        }
    }
}
