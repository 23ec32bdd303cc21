/*
 * Holds server hosts and ports for three deployments, a default set, a UAT set and an intranet
 * set, across the RESTful, show, save and TCP services, plus a few intent extra keys.
 */
package com.hd.patrolsdk.base.constant;

/**
 * 常量
 */

public class Constant {
    /**
     * The private constructor keeps this class a holder of static values only.
     */
    private Constant() {
    }

    public static final String HTTP_RESTFUL_IP = "203.0.113.10";
    public static final String HTTP_RESTFUL_IP_UAT = "192.168.0.94";
    public static final String HTTP_RESTFUL_IP_INTRANET = "10.101.70.155";
    public static final String HTTP_RESTFUL_PORT = "8040";
    public static final String HTTP_SHOW_IP = "203.0.113.10";
    public static final String HTTP_SHOW_IP_UAT = "192.168.0.90";
    public static final String HTTP_SHOW_IP_INTRANET = "10.101.70.155";
    public static final String HTTP_SHOW_PORT = "8888";
    public static final String HTTP_SAVE_IP = "203.0.113.10";
    public static final String HTTP_SAVE_IP_UAT = "192.168.0.94";
    public static final String HTTP_SAVE_IP_INTRANET = "10.101.70.155";
    /**
     * Save is the only service whose intranet host uses its own port; each other service shares
     * one port across all three of its hosts.
     */
    public static final String HTTP_SAVE_PORT = "39047";
    public static final String HTTP_SAVE_PORT_INTRANET = "8040";
    public static final int TCP_PORT = 20001;
    public static final String TCP_IP = "203.0.113.10";
    public static final String TCP_IP_UAT = "192.168.0.86";
    public static final String TCP_IP_INTRANET = "10.101.70.157";


    /**
     * These keys have the same text as the keys of the same name in IntentKeyConstants, so an
     * extra written with either can be read with the other.
     */
    public static final String RETURN_ARRAY = "return_array";
    public static final String SELECT_ARRAY = "select_array";
    public static final String MAX_SELECT_COUNT = "max_select_count";
    public static final String SHOW_VIDEO_DATA = "show_video_data";

}
