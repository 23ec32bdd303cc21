// Stand-in for the Landi POS terminal SDK (not served by any registry). Holds an int a request answers.
package com.landicorp.android.eptapi.utils;

public class IntegerBuffer {
    private int data;

    public void setData(int data) {
        this.data = data;
    }
}
