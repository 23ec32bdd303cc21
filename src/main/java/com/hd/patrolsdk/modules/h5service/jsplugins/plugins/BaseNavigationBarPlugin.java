/*
 * Shared base for plugins that draw an icon on a navigation bar TextView. setImg accepts either an
 * http(s) URL, which Glide loads asynchronously, or a base64 image string, which is decoded
 * synchronously. Both paths end in setImgSuccess, which puts a 28dp square drawable at the left of
 * the label and clears the text. The class reports itself as a UI plugin.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.TextView;

import cn.alrebex.it.hdtoolkits.app.AppTrace;
import cn.alrebex.it.hdtoolkits.screen.ScreenUtils;
import cn.alrebex.it.logger.BHLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.hd.commonlib.hdjsbridge.Plugin;

public abstract class BaseNavigationBarPlugin extends Plugin {

    private static final String TAG = BaseNavigationBarPlugin.class.getSimpleName();

    /**
     * The view that the one-argument setImg targets; the image helpers skip a null view.
     */
    protected TextView opTextView;

    public BaseNavigationBarPlugin(TextView textView){
        this.opTextView = textView;
    }

    public void setImg(String url){
        setImg(url,opTextView);
    }

    public void setImg(String url, final TextView textView) {
        // A null url clears both the drawable and the label text.
        if(url == null){
            setImgFail(textView);
        }else {
            if (url.startsWith("http") || url.startsWith("https")) {
                BHLog.i(TAG,"setImg download begin url=" + url);

                // The listener handles the outcome and runs before the target. Returning false
                // lets Glide go on to the empty SimpleTarget, whose onResourceReady does nothing.
                Glide.with(AppTrace.getContext()).load(url).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        BHLog.i(TAG,"setImg failed.");
                        setImgFail(textView);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        setImgSuccess(resource,textView);
                        return false;
                    }
                }).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    }
                });

            } else {
                // Not a URL: treat as a base64 data string
                Bitmap bitmap = base64ToBitmap(url);

                // Wraps the decoded bitmap with the app's resources, so it is scaled for the
                // screen density.
                Drawable drawable = new BitmapDrawable(AppTrace.getContext().getResources(), bitmap);
                setImgSuccess(drawable,textView);

            }
        }
    }


    private void setImgSuccess(Drawable drawable,TextView textView) {
        if(textView!=null) {
            drawable.setBounds(0, 0, ScreenUtils.dpToPx(28f), ScreenUtils.dpToPx(28f));
            textView.setCompoundDrawables(drawable, null, null, null);
            // Clearing the text makes the icon replace any label, so a caller that wants both must
            // set the text after this runs.
            textView.setText("");
        }
    }


    protected void setImgFail(TextView textView) {
        if(textView!=null) {
            textView.setCompoundDrawables(null, null, null, null);
            textView.setText("");
        }
    }

    /**
     * Unlike setImgFail, this removes only the drawable and keeps the label text.
     */
    protected void clearImage(TextView textView) {
        if(textView!=null) {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    private Bitmap base64ToBitmap(String base64) {
        // Decodes everything after the first comma, so "data:image/png;base64,AAAA" decodes
        // "AAAA". With no comma, indexOf returns -1, the offset becomes 0, and the whole string is
        // decoded.
        byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    public boolean isUiPlugin() {
        return true;
    }
}
