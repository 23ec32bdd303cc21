/*
 * Fills an avatar slot made of a text view and an image view, and shows exactly one of the two. A
 * file ID is first turned into an image URL through MenuUtils. With a URL, the image loader shows
 * the photo. Without one, the text view shows the end of the name on an oval background taken from
 * a fixed palette.
 */
package com.brirador.wygljava.agent.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.application.MenuUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 头像: 有照片时显示照片; 没有时显示姓名末两字, 底色按用户ID取固定颜色
 */
public class ColorHeadPhotoUtils {
    private static final int[] COLORS = {0xFF5D9CEC, 0xFF48CFAD, 0xFFFFCE54, 0xFFFC6E51, 0xFFAC92EC, 0xFFEC87C0};

    /** isFileID: photo 为文件ID(空为没有照片), 否则为地址 */
    public void setPhoto(int userId, String userName, String photo, boolean isFileID, TextView txvPhoto, ImageView imvPhoto, int colorKey) {
        // A null or empty file ID becomes a null URL, which selects the name placeholder. When
        // isFileID is false, photo is used as is, so an empty string still goes to the image
        // loader.
        String url = !isFileID ? photo : photo == null || photo.length() == 0 ? null : MenuUtils.GetImageUrlByFileID(photo);
        setPhoto(userId, userName, url, txvPhoto, imvPhoto, colorKey);
    }

    public void setPhoto(int userId, String userName, String photoUrl, TextView txvPhoto, ImageView imvPhoto, int colorKey) {
        if (photoUrl != null) {
            txvPhoto.setVisibility(View.GONE);
            imvPhoto.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(photoUrl, imvPhoto);
            return;
        }
        imvPhoto.setVisibility(View.GONE);
        txvPhoto.setVisibility(View.VISIBLE);
        String name = userName == null ? "" : userName;
        // Only the last two characters are kept; shorter names are shown whole and a null name
        // shows nothing.
        txvPhoto.setText(name.length() > 2 ? name.substring(name.length() - 2) : name);
        txvPhoto.setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        // The palette slot is abs(colorKey) mod 6, so colorKey 7 or -7 picks the second entry and
        // a given key always gets the same background.
        bg.setColor(COLORS[Math.abs(colorKey) % COLORS.length]);
        txvPhoto.setBackground(bg);
    }
}
