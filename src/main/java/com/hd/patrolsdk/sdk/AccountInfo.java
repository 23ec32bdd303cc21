package com.hd.patrolsdk.sdk;

public class AccountInfo {
}
