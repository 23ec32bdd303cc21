/*
 * Shows a list of image addresses as thumbnails, loading each through Glide into the ImageView of
 * a recycled row. Audio (.amr) and video (.3gp, .mp4) addresses get no image: any pending Glide
 * request on the view is cleared and only the scale type is set.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brirador.wygljava.R;

import java.util.List;

public class GalleryHttpImgAdapter extends ArrayAdapter<String> {

    private LayoutInflater INFLATER;
    private Context context;

    private class ViewHolder {
        public ImageView imgImage;
    }

    public GalleryHttpImgAdapter(Context context, List<String> lst) {
        super(context, 0, lst);
        INFLATER = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        String item = getItem(position);
        if (convertView == null) {
            convertView = INFLATER.inflate(R.layout.basic_gallery_http_img, parent, false);
            holder = new ViewHolder();
            // The holder is stored under the layout id as tag key, and the recycled branch reads
            // it back with that same key.
            convertView.setTag(R.layout.basic_gallery_http_img, holder);

            holder.imgImage = (ImageView) convertView.findViewById(R.id.imageView1);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.basic_gallery_http_img);
        }
        // A null or empty address sets nothing on the view, so a recycled row keeps whatever it
        // last showed.
        if (item != null && !item.isEmpty()) {
            // lastIndexOf(...) > 0 matches the extension anywhere after the first character, not
            // just at the end; for example "a.mp4x" has ".mp4" at index 1 and counts as video.
            if (item.lastIndexOf(".amr") > 0) {
                Glide.clear(holder.imgImage);
                holder.imgImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (item.lastIndexOf(".3gp") > 0 || item.lastIndexOf(".mp4") > 0) {
                Glide.clear(holder.imgImage);
                holder.imgImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                Glide.with(context)
                        .load(item)
                        .error(android.R.drawable.ic_menu_gallery)
                        .into(holder.imgImage);
            }

        }
        return convertView;
    }

}
