package com.hd.patrolsdk.sdk;

import android.support.v4.content.FileProvider;

/**
 * <pre>
 *     @name: PatrolSdkFileProvider
 *     @used: 巡更sdk fileprovider
 * </pre>
 */
public class PatrolSdkFileProvider extends FileProvider{

}
