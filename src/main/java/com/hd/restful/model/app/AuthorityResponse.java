/*
 * Permission tree returned by the server, where each Data node carries a menu code and optional
 * child nodes.
 */
package com.hd.restful.model.app;

import android.text.TextUtils;

import java.util.List;

/**
 * describe: Permission interface
 */

public class AuthorityResponse {

    public List<Data> datas;

    public class Data {

        public String uuid;
        public String parentResourceUuid;
        public String resourceName;
        public String menuCode;
        public List<Data> childNodes;

        /**
         * Searches depth-first and returns true if this node's menuCode or any descendant's equals
         * the authority. An empty or null authority gives false, and a node with null childNodes
         * ends the search on that branch.
         */
        public boolean hasAuthority(String authority) {
            if (TextUtils.isEmpty(authority)) {
                return false;
            }
            if (authority.equals(menuCode)) {
                return true;
            }

            if (childNodes == null) {
                return false;
            }

            for (Data data : childNodes) {
                if (data.hasAuthority(authority)) {
                    return true;
                }
            }

            return false;
        }

    }
}
