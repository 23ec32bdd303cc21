/*
 * Holds fixed application constants: a 32-character server key and a debug server list that starts
 * empty.
 */
package com.brirador.wygljava.application;

import com.brirador.wygljava.agent.data.entity.common.ServerE;

import java.util.ArrayList;
import java.util.List;

public class Config {
    public static final String ServerKey = "01234567890123456789012345678901";
    public static final List<ServerE> ALL_DEBUG_SERVER_ROOT = new ArrayList<ServerE>() {
        private static final long serialVersionUID = 1L;
    };

}
