/*
 * Read-only door record: an id and name for display, plus a nested PropsBean whose sn, mac, type
 * and ekey strings describe the door's lock.
 */
package com.brirador.delegate.bean.hui_guan_jia;

/**
 * 蓝牙门禁: a door of the community and the lock's properties needed to open it.
 */
public class BleDoorBean {
    private int id;
    private String name;
    private PropsBean props;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PropsBean getProps() {
        return props;
    }

    /**
     * All four lock values are kept as strings, exactly as received.
     */
    public static class PropsBean {
        private String sn;
        private String mac;
        private String type;
        private String ekey;

        public String getSn() {
            return sn;
        }

        public String getMac() {
            return mac;
        }

        public String getType() {
            return type;
        }

        public String getEkey() {
            return ekey;
        }
    }
}
