/*
 * Sets up the Weex engine once per process when the application is created. It builds an
 * InitConfig with image, HTTP and URI adapters, initializes WXSDKEngine with it, and then
 * registers the app's modules, a component and that component's DOM object. Each is registered
 * under the name Weex pages use to reach it. Initialization comes before the registrations so the
 * engine exists when classes are added to it.
 */
package com.brirador.wygljava.weex.core;

import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.brirador.wygljava.weex.adapter.WeexHttpAdapter;
import com.brirador.wygljava.weex.adapter.WeexImageAdapter;
import com.brirador.wygljava.weex.adapter.WeexUriAdapter;
import com.brirador.wygljava.weex.component.CustomText;
import com.brirador.wygljava.weex.component.CustomTextDomObject;
import com.brirador.wygljava.weex.module.WXLoadExtendModule;
import com.brirador.wygljava.weex.module.WXLogExtendModule;
import com.brirador.wygljava.weex.module.WXOnPageEventModule;
import com.brirador.wygljava.weex.module.WXStorageExtendModule;
import com.brirador.wygljava.weex.module.WXUtilsExtendModule;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class WeexApplication extends MultiDexApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        InitConfig config = new InitConfig.Builder()
                //设置图片适配器
                .setImgAdapter(new WeexImageAdapter(this))
                //设置网络请求适配器
                .setHttpAdapter(new WeexHttpAdapter())
                //设置URI适配器
                .setURIAdapter(new WeexUriAdapter(this))
                .build();
        // Runs before the registrations below and before any WXSDKInstance is built elsewhere, so
        // instances see the adapters configured here.
        WXSDKEngine.initialize(this, config);
        try {
            // The string keys are the names page scripts request modules by. Renaming a key breaks
            // every page that asks for the old name.
            WXSDKEngine.registerModule("event", WXOnPageEventModule.class);
            WXSDKEngine.registerModule("storageExtend", WXStorageExtendModule.class);
            WXSDKEngine.registerModule("load", WXLoadExtendModule.class);
            WXSDKEngine.registerModule("log", WXLogExtendModule.class);
            WXSDKEngine.registerModule("utils", WXUtilsExtendModule.class);
            // The component and its DOM object share the "customText" name so the engine pairs
            // them for that tag.
            WXSDKEngine.registerComponent("customText", CustomText.class);
            WXSDKEngine.registerDomObject("customText", CustomTextDomObject.class);
        } catch (WXException e) {
            Log.d("weex", e.getMessage());
        }
    }

}
