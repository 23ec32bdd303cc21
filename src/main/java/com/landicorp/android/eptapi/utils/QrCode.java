package com.landicorp.android.eptapi.utils;

public class QrCode {
}
