/*
 * Normalises, compares, displays and stores server addresses. getFormat completes raw input into
 * an endpoint URL and a site root, getFormatAddress strips the endpoint URL back for display, and
 * save makes this object the current server.
 */
package com.brirador.wygljava.agent.data.entity.common;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.agent.util.Utils;

/**
 * 服务器设置: 名称、接口地址(…/newseeserver.aspx)与物业站点地址
 */
public class ServerE {
    private static final String ENDPOINT = "/newseeserver.aspx";

    public String ServerName;
    public String ServerAddress;
    public String WyglAddress;

    public ServerE() {
    }

    public ServerE(String serverName, String serverAddress, String wyglAddress) {
        this.ServerName = serverName;
        this.ServerAddress = serverAddress;
        this.WyglAddress = wyglAddress;
    }

    private static String withScheme(String url) {
        url = url == null ? "" : url.trim();
        if (!url.isEmpty() && !url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
            url = "http://" + url;
        }
        return url;
    }

    /** 补全地址: 加上 http://, 接口地址以 .aspx 结尾, 站点地址以 / 结尾(未填时取接口地址的站点) */
    public ServerE getFormat() {
        String address = withScheme(ServerAddress);
        if (!address.toLowerCase().endsWith(".aspx")) {
            address = address.replaceAll("/+$", "") + ENDPOINT;
        }
        String wygl = withScheme(WyglAddress);
        if (wygl.isEmpty()) {
            // Keeps everything before the endpoint's last slash, that is its directory; an empty
            // ServerAddress leaves only the endpoint, so the site root becomes '/'.
            wygl = address.substring(0, address.lastIndexOf('/'));
        }
        if (!wygl.endsWith("/")) {
            wygl = wygl + "/";
        }
        return new ServerE(ServerName, address, wygl);
    }

    /** 显示用: 去掉 http:// 与接口文件名 */
    public static String getFormatAddress(String serverUrl) {
        if (serverUrl == null) {
            return "";
        }
        String s = serverUrl.replaceFirst("(?i)^https?://", "");
        // The endpoint is removed whatever its letter case, because the check runs on a lowercased
        // copy, while the returned text keeps its case.
        return s.toLowerCase().endsWith(ENDPOINT) ? s.substring(0, s.length() - ENDPOINT.length()) : s;
    }

    public static boolean isEquals(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        // Null equals only null; otherwise both are trimmed, trailing slashes are dropped and case
        // is ignored.
        return a.trim().replaceAll("/+$", "").equalsIgnoreCase(b.trim().replaceAll("/+$", ""));
    }

    /** 设为当前服务器, 并存入本地设置 */
    public void save() {
        // Writes this object's fields exactly as they stand, so call it on the getFormat result to
        // store completed addresses; the statics are updated first, then three stored keys, with a
        // null name saved as empty.
        LocalStoreSingleton.ServerUrl = ServerAddress;
        LocalStoreSingleton.Server_ROOT = WyglAddress;
        Utils.setData(GlobalApplication.getInstance(), "ServerUrl", ServerAddress);
        Utils.setData(GlobalApplication.getInstance(), "Server_ROOT", WyglAddress);
        Utils.setData(GlobalApplication.getInstance(), "Server_ROOT_KEY", ServerName == null ? "" : ServerName);
    }
}
