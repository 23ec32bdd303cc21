package com.hd.patrolsdk.message.core;

/**
 * 消息工厂
 */

public class DisPatcherFactory {
}
