/*
 * Parses a JSON text into the connection mode and the TCP and HTTP host and port of one
 * environment, and exposes them through plain getters and setters.
 */
package com.hd.patrolsdk.base.constant;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvironmentConfig {
    private String make_name;//连接模式
    private String tcp_ip;
    private Integer tcp_port;
    private String http_ip;
    private Integer http_port;

    /**
     * Reads the keys in the order make_name, tcp_ip, tcp_port, http_ip, http_port. A JSONException
     * on a missing or mistyped key stops parsing there, so earlier fields keep their values and
     * later ones stay null. For example, without tcp_port only make_name and tcp_ip are set.
     */
    public EnvironmentConfig(String environmentConfig) {
        try {
            JSONObject jsonObject = new JSONObject(environmentConfig);
            make_name = jsonObject.getString("make_name");
            tcp_ip = jsonObject.getString("tcp_ip");
            tcp_port = jsonObject.getInt("tcp_port");
            http_ip = jsonObject.getString("http_ip");
            http_port = jsonObject.getInt("http_port");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getMake_name() {
        return make_name;
    }

    public void setMake_name(String make_name) {
        this.make_name = make_name;
    }

    public String getTcp_ip() {
        return tcp_ip;
    }

    public void setTcp_ip(String tcp_ip) {
        this.tcp_ip = tcp_ip;
    }

    public Integer getTcp_port() {
        return tcp_port;
    }

    public void setTcp_port(Integer tcp_port) {
        this.tcp_port = tcp_port;
    }

    public String getHttp_ip() {
        return http_ip;
    }

    public void setHttp_ip(String http_ip) {
        this.http_ip = http_ip;
    }

    public Integer getHttp_port() {
        return http_port;
    }

    public void setHttp_port(Integer http_port) {
        this.http_port = http_port;
    }
}
