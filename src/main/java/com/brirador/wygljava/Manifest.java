package com.brirador.wygljava;

/**
 * Each permission name embeds the application id com.brirador.wygl.hd, so a build with a different
 * application id needs matching names here.
 */
public final class Manifest {
  public static final class permission {
    public static final String PUSH_PROVIDER="com.brirador.wygl.hd.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER="com.brirador.wygl.hd.permission.PUSH_WRITE_PROVIDER";
    public static final String C2D_MESSAGE="com.brirador.wygl.hd.permission.C2D_MESSAGE";
    public static final String hd="getui.permission.GetuiService.com.brirador.wygl.hd";
    public static final String MESSAGE="com.brirador.wygl.hd.push.permission.MESSAGE";
    public static final String JPUSH_MESSAGE="com.brirador.wygl.hd.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE="com.brirador.wygl.hd.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG="com.brirador.wygl.hd.permission.PROCESS_PUSH_MSG";
  }
}
