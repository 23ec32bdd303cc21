/*
 * Backs a grid of attachments in which the names or URLs in lstImageName come first, followed by
 * the icon resource ids in lstResourceID, which serve as add buttons. Cells for audio or video
 * names show a stock icon. http addresses load through Glide, and local files load through
 * Universal Image Loader with the options that init builds; every constructor calls init. An
 * optional cap from setMaxCount limits how many cells the grid reports. The add and remove methods
 * change the names without notifying the grid.
 */
package com.brirador.wygljava.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends BaseAdapter {

    private Context context;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;

    /**
     * -1 means no cap on the cell count.
     */
    private int mMaxCount = -1;
    private List<String> lstImageName = new ArrayList<String>();
    private List<Integer> lstResourceID = new ArrayList<Integer>();
    int imgH = 80;
    int imgW = 80;//默认图片的宽高

    public GridImageAdapter(Context context) {
        this.context = context;
        lstResourceID.add(R.drawable.service_take_photo);
        init();
    }

    /**
     * Keeps the given list itself rather than a copy, so the add and remove methods also change
     * the caller's list.
     */
    public GridImageAdapter(Context context, List<String> list) {
        this.context = context;
        lstResourceID.add(R.drawable.service_take_photo);
        lstImageName = list;
        init();
    }

    //addViewLst 在最后添加图标
    public GridImageAdapter(Context context, List<Integer> addViewLst, int imgH, int imgW) {
        // Starts with no names and only the given icons, with no default take-photo icon;
        // addViewLst must not be null because addAll would throw.
        this.context = context;
        lstResourceID.addAll(addViewLst);
        this.imgH = imgH;
        this.imgW = imgW;
        init();
    }

    public GridImageAdapter(Context context, List<String> list, List<Integer> addViewLst) {
        this.context = context;
        // Icons are only appended when addViewLst is non-empty, so null or an empty list leaves
        // the grid with no add icon at all.
        if (addViewLst != null && addViewLst.size() > 0) {
            lstResourceID.addAll(addViewLst);
        }
        lstImageName = list;
        init();
    }

    public GridImageAdapter(Context context, List<String> list, List<Integer> addViewLst, int imgH, int imgW) {
        this.context = context;
        lstResourceID.addAll(addViewLst);
        this.imgH = imgH;
        this.imgW = imgW;

        lstImageName = list;
        init();
    }

    public List<String> getFileNames() {
        return lstImageName;
    }

    public String getFileName(int index) {
        return lstImageName.get(index);
    }

    /**
     * Joins names with commas, adding a separator only once the result is non-empty:
     * ["a.jpg","b.jpg"] gives "a.jpg,b.jpg", and an empty list gives an empty string.
     */
    public String getFileNamesSplit() {
        String strFileNames = "";
        for (String fileName : lstImageName) {
            strFileNames += (strFileNames.equals("") ? "" : ",") + fileName;
        }
        return strFileNames;
    }

    private void init() {
        // The stock gallery icon is shown while loading, for an empty address and on failure.
        mImageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(android.R.drawable.ic_menu_gallery)
                .showImageForEmptyUri(android.R.drawable.ic_menu_gallery)
                .showImageOnFail(android.R.drawable.ic_menu_gallery)
                .build();
    }

    public void setMaxCount(int max) {
        mMaxCount = max;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    @Override
    public int getCount() {
        // Counts names plus icons, then caps at mMaxCount when a cap is set. With 4 names, 1 icon
        // and a cap of 4, the grid shows 4 cells, so the add icon drops out once the cap is
        // reached.
        int count = lstImageName.size() + lstResourceID.size();
        if (mMaxCount != -1 && count > mMaxCount) {
            return mMaxCount;
        }
        return count;
    }

    /**
     * Uncapped count, so callers can tell whether the cap is hiding cells.
     */
    public int getTotalCount() {
        return lstImageName.size() + lstResourceID.size();
    }

    @Override
    public Object getItem(int position) {
        // Only defined for positions below the number of names; icon cells have no entry in this
        // list.
        return lstImageName.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a fresh cell on every call instead of reusing convertView, so no earlier image
        // or scale type carries over.
        convertView = LayoutInflater.from(context).inflate(R.layout.basic_grid_item_common_image, null);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.quality_abnormal_grid_img);
        // Positions past the names map onto the icon list: with 2 names, position 3 shows the icon
        // at index 1.
        if (position >= lstImageName.size()) {//显示添加资源图标
            if (lstResourceID != null && lstResourceID.size() > 0) {
                int currPos = position - lstImageName.size();
                imgIcon.setImageResource(lstResourceID.get(currPos));
            }
        } else if (lstImageName.get(position).lastIndexOf(".amr") > 0
                || lstImageName.get(position).lastIndexOf(".m4a") > 0
                || lstImageName.get(position).lastIndexOf(".mp3") > 0
                || lstImageName.get(position).lastIndexOf(".wma") > 0) {
            //显示语音文件的图标
            imgIcon.setImageResource(android.R.drawable.presence_audio_busy);
            imgIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else if (lstImageName.get(position).lastIndexOf(".3gp") > 0
                || lstImageName.get(position).lastIndexOf(".mp4") > 0
                || lstImageName.get(position).lastIndexOf(".wmv") > 0) {
            //显示视频文件的图标
            imgIcon.setImageResource(android.R.drawable.presence_video_busy);
            imgIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            //显示图片文件
            if (lstImageName.get(position).startsWith("http")) {
                String url = lstImageName.get(position);
                LogUtil.d("url = " + url);
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)  //设置缓存
                        .error(android.R.drawable.ic_menu_gallery)
                        .placeholder(android.R.drawable.ic_menu_gallery)
                        .into(imgIcon);
            } else {
                String imgUrl;
                // A name containing a slash or backslash is taken as a full path; a bare name is
                // resolved under the BriraDor folder on external storage.
                if (lstImageName.get(position).indexOf("/") >= 0 || lstImageName.get(position).indexOf("\\") >= 0) {
                    imgUrl = lstImageName.get(position);
                } else {
                    String fileName = lstImageName.get(position);
                    imgUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "BriraDor" + "/" + fileName;
                }
                mImageLoader.displayImage("file://" + imgUrl, imgIcon, options);
            }
        }
        return convertView;
    }

    /**
     * None of these mutators notifies the grid, so call notifyDataSetChanged after using them.
     */
    public void addOneItem(String fileName) {
        lstImageName.add(fileName);
    }

    public void addItems(List<String> fileNames) {
        lstImageName.addAll(fileNames);
    }

    public void RemoveOneItem(String fileName) {
        // Removes only the first entry equal to the given name.
        lstImageName.remove(fileName);
    }

    public void RemoveAll() {
        lstImageName.clear();
    }

    public void RemoveAddPhoto() {
        // Clears the icons, so getCount and the cells then cover the names alone.
        lstResourceID.clear();
    }
}
