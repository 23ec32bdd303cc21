package com.landicorp.android.eptapi;

public class DeviceService {
}
