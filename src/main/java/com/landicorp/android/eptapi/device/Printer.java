package com.landicorp.android.eptapi.device;

public class Printer {
}
