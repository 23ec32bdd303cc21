/*
 * Lets the user pick photos, and optionally videos, from the device media store, shown in a
 * three-column grid that can be filtered by parent folder. Intent extras set whether videos are
 * included, the selection limit, and the paths already chosen. Loader 1 reads images. When it
 * ends, loader 2 reads videos if they are enabled, and loadFinish then shows the combined list and
 * fills the folder dialog. With a limit of one, a tap returns that file at once; otherwise taps
 * toggle marks, and the done button returns the chosen paths in the result and the Image objects
 * through DataBus.
 */
package com.hd.patrolsdk.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.utils.DataBus;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.app.Utils;
import com.hd.restful.model.image.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 图片视频选择
 */

public class ImageSelectorActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected IBaseView initView() {
        return null;
    }

    /**
     * Maps each chosen file path to its mark visibility. Insertion order is kept, so the returned
     * path list follows the order of picking.
     */
    LinkedHashMap<String, Integer> mSelectedMap;
    /**
     * Image objects for the chosen paths, filled by the loader for preselected files and by taps,
     * and handed back through DataBus.
     */
    ArrayList<Image> mSelectedImages;
    boolean mShowVideoData;

    int mMaxSelectCount;

    RecyclerView rvImage;
    TextView tvCurrentFolder, tvMore;
    FolderListDialog mFolderListDialog;
    ImageAdapter mImageAdapter;
    BaseActivity mAct;

    {
        mSelectedMap = new LinkedHashMap<>();
        mSelectedImages = new ArrayList<>();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_image_selector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = this;

        mShowVideoData = getIntent().getBooleanExtra("show_video_data", false);
        mMaxSelectCount = getIntent().getIntExtra("max_select_count", 1);
        // Clamps the limit to 1..100: a missing value or 0 gives 1, and 250 gives 100.
        mMaxSelectCount = Math.max(1, mMaxSelectCount);
        mMaxSelectCount = Math.min(100, mMaxSelectCount);

        ArrayList<String> arrayList = getIntent().getStringArrayListExtra("select_array");
        if (arrayList != null) {
            for (String s : arrayList) {
                // Preselected paths are marked VISIBLE here; the loader copies that value onto
                // each matching Image.
                mSelectedMap.put(s, View.VISIBLE);
            }
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int padding = (int) (2 * metrics.density);
        // Each of the three cells has a margin of padding on both sides, and the list has padding
        // on both edges, which makes 8 paddings in all. For example, width 1080 at density 3 gives
        // padding 6 and (1080 - 48) / 3 = 344 px per cell.
        int imageWH = (metrics.widthPixels - 4 * 2 * padding) / 3;

        initTopTitle(getString(R.string.photo_album));
        setRightButton(true, "", 0);
        tvMore = rightTitleView;
        tvCurrentFolder = (TextView) findViewById(R.id.current_folder);
        rvImage = (RecyclerView) findViewById(R.id.image_list);
        rvImage.setClipToPadding(false);
        // With clipToPadding off, the extra 45dp of bottom padding lets the last row scroll clear
        // of a 45dp strip, the same height the folder dialog is raised by.
        rvImage.setPaddingRelative(padding, padding, padding, (int) (padding + 45 * metrics.density));
        rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        mImageAdapter = new ImageAdapter(padding, imageWH);
        rvImage.setAdapter(mImageAdapter);

        // The adapter is the loader callback. Only the image loader starts here; the video loader
        // is started from onLoadFinished.
        getSupportLoaderManager().initLoader(1, null, mImageAdapter);
        mFolderListDialog = new FolderListDialog(this);
        // The count includes preselected paths even before, or without, any match in the media
        // store.
        setSelectedCount(mSelectedMap.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportLoaderManager().destroyLoader(1);
        // Loader 2 is started only when videos are shown, but both ids are destroyed regardless.
        getSupportLoaderManager().destroyLoader(2);
    }

    private void setSelectedCount(int count) {
        // With a limit of one, no done button is shown because a cell tap returns directly. For
        // example, 3 chosen of 9 gives 完成(3/9).
        if (mMaxSelectCount > 1) {
            String format = count > 0 ? String.format("完成(%s/%s)", count, mMaxSelectCount) : "完成";
            tvMore.setText(format);
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_top_right) {
            // With nothing chosen, the activity closes without calling setResult, so the caller
            // gets RESULT_CANCELED.
            if (mSelectedMap.isEmpty()) {
                finish();
            } else {
                Intent intent = new Intent();
                ArrayList<String> array = new ArrayList<>(mSelectedMap.keySet());
                intent.putStringArrayListExtra("return_array", array);
                setResult(RESULT_OK, intent);

                // The paths go back in the result intent. The matching Image objects, with their
                // video flag, duration and date, go through DataBus under the same key.
                DataBus.put("return_array", mSelectedImages);
                onBackPressed();
            }
        }
    }


    private static class FolderAdapter extends ArrayAdapter<Folder> {

        FolderAdapter(Context context) {
            super(context, 0, new ArrayList<Folder>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_list, parent, false);
            }

            Folder folder = getItem(position);
            ImageView iv = (ImageView) convertView.findViewById(R.id.cover);
            TextView name = (TextView) convertView.findViewById(R.id.name);

            // Covers are set before the dialog is filled: real folders get one on creation, and
            // the all-folder gets one when the image pass ends.
            Glide.with(iv.getContext()).load(folder.cover.file).into(iv);
            name.setText(folder.name);
            return convertView;
        }
    }

    private class FolderListDialog extends Dialog implements AdapterView.OnItemClickListener {

        FolderAdapter mAdapter;

        FolderListDialog(Context context) {
            super(context, R.style.ActivityDialog);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            double height = metrics.heightPixels;

            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            // The dialog sits at the bottom, lifted by 45dp plus the navigation bar height so it
            // clears the bottom strip. Its list takes 60% of the screen height.
            params.y = (int) (45 * metrics.density + Utils.getNavigationBarHeight(mAct));
            params.windowAnimations = android.R.style.Animation_InputMethod;

            ListView listView = new ListView(getContext());
            setContentView(listView, new ViewGroup.LayoutParams(params.width, (int) (0.6 * height)));
            // Half-transparent black behind the rows.
            listView.setBackgroundColor(0x7f000000);
            listView.setDivider(new ColorDrawable(0xfff0f0f0));
            listView.setDividerHeight(1);
            mAdapter = new FolderAdapter(getContext());
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(this);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Folder folder = mAdapter.getItem(position);
            // refresh returns false for the folder already shown, so tapping it leaves the dialog
            // open and the label unchanged.
            if (mImageAdapter.refresh(folder)) {
                tvCurrentFolder.setText(folder.name);
                mFolderListDialog.dismiss();
            }
        }
    }

    private static class VH extends RecyclerView.ViewHolder {
        ImageView iv;
        View select;
        TextView videoFlag;

        VH(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.image);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            select = itemView.findViewById(R.id.select);
            videoFlag = (TextView) itemView.findViewById(R.id.video_flag);

            // Both marks start hidden; onBindViewHolder sets them for each item.
            select.setVisibility(View.INVISIBLE);
            videoFlag.setVisibility(View.INVISIBLE);
        }

        void setSelectVisible(int visible) {
            select.setVisibility(visible);
        }

        void showVideoFlag(boolean show) {
            if (show) {
                videoFlag.setVisibility(View.VISIBLE);
            } else {
                videoFlag.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<VH>
        implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

        /**
         * Column order matters: onLoadFinished reads the columns by index into this array and
         * VIDEO_PROJECTION.
         */
        final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_ADDED
        };

        final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_ADDED
        };
        /**
         * Folder equality uses only the path, and this path cannot match any real directory's
         * absolute path. So the aggregate folder never collides with a real one as a map key.
         */
        final Folder allFolder = new Folder("所有图片视频", "all.image", null);
        /**
         * Folders are kept in discovery order, with the all-folder first because it is put before
         * any real folder. The Image objects are shared between each folder's list and the
         * all-folder list.
         */
        LinkedHashMap<Folder, List<Image>> mAllImages;
        ColorDrawable holderImage;
        int padding, imageSize;
        ArrayList<Image> mImages;
        boolean isLoadFinished;
        Folder currentFolder;

        {
            mAllImages = new LinkedHashMap<>();
            holderImage = new ColorDrawable(0xfff0f0f0);
            // During loading this Folder is a probe: update() rewrites its path to look up a
            // directory in mAllImages without being stored. After loading it holds the folder
            // being shown.
            currentFolder = new Folder("", "", null);
            mImages = new ArrayList<>();
        }

        ImageAdapter(int padding, int imageSize) {
            super();
            this.padding = padding;
            this.imageSize = imageSize;
        }

        /**
         * loadFinish calls this for the all-folder. At that point currentFolder still holds the
         * last scanned directory's path, which cannot equal all.image, so the list is always
         * loaded.
         */
        boolean refresh(Folder folder) {
            if (!currentFolder.equals(folder)) {
                currentFolder = folder;
                mImages.clear();
                // Sorts the folder's stored list in place by Image's natural order, so mAllImages
                // keeps the sorted order too.
                Collections.sort(mAllImages.get(folder));
                mImages.addAll(mAllImages.get(folder));
                notifyDataSetChanged();
                // scroll to bottom
                rvImage.scrollToPosition(mImages.size() - 1);
                return true;
            }
            return false;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = getLayoutInflater().inflate(R.layout.item_image_select, parent, false);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) root.getLayoutParams();
            // Square cells of imageSize with padding on every side, matching the width computed in
            // onCreate.
            params.width = params.height = imageSize;
            params.setMargins(padding, padding, padding, padding);
            root.setOnClickListener(this);
            return new VH(root);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // The adapter position is kept on the view so the shared click handler can find the
            // Image. Rebinding a recycled view updates it.
            holder.itemView.setTag(R.id.image_list, position);
            Image image = mImages.get(position);

            Glide.with(holder.iv.getContext())
                .load(image.file)
                .override(imageSize / 2, imageSize / 2)
                .placeholder(holderImage)
                .into(holder.iv);
            holder.setSelectVisible(image.selectVisible);
            holder.showVideoFlag(image.isVideo);
            holder.videoFlag.setText(image.time);
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            switch (id) {
                case 1:
                    // Only JPEG and PNG rows, oldest first. So each folder's first kept file, and
                    // the all-folder cover, are the oldest.
                    return new CursorLoader(mAct,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, "mime_type in(?,?,?)",
                        new String[]{"image/jpeg", "image/png", "image/jpg"}, MediaStore.Images.Media.DATE_ADDED + " ASC");
                case 2:
                    return new CursorLoader(mAct,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, null, null,
                        MediaStore.Video.Media.DATE_ADDED + " ASC");
                default:
                    return null;
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Once loading has finished, any later delivery from either loader, such as a reload
            // after the media store changes, is ignored so no file is added twice.
            if (isLoadFinished) return;
            final boolean isVideo = loader.getId() == 2;

            if (data != null && data.getCount() > 0) {
                List<Image> images;

                // The all-folder list is shared by both passes, so videos are appended after the
                // images.
                if (mAllImages.containsKey(allFolder)) {
                    images = mAllImages.get(allFolder);
                } else {
                    images = new ArrayList<>();
                    mAllImages.put(allFolder, images);
                }

                data.moveToFirst();
                do {
                    String path;
                    String name;
                    int id;
                    long duration = 0;
                    long addDate;

                    if (isVideo) {
                        int columnIndex = data.getColumnIndexOrThrow(VIDEO_PROJECTION[0]);
                        path = data.getString(columnIndex);
                        name = data.getString(data.getColumnIndexOrThrow(VIDEO_PROJECTION[1]));
                        id = data.getInt(data.getColumnIndexOrThrow(VIDEO_PROJECTION[2]));
                        duration = data.getLong(data.getColumnIndexOrThrow(VIDEO_PROJECTION[3]));
                        addDate = data.getLong(data.getColumnIndexOrThrow(VIDEO_PROJECTION[4]));
                    } else {
                        int columnIndex = data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]);
                        path = data.getString(columnIndex);
                        name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                        id = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                        addDate = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                    }

                    File file = new File(path);

                    // check duration and file size
                    if ((!isVideo || duration >= 1000) && file.exists() && file.length() >= 10) {
                        Image image = new Image(file, name, id);
                        image.isVideo = isVideo;
                        image.duration = duration;
                        image.time = Utils.durationToTime(duration);
                        image.addDate = addDate;
                        // A preselected path restores its mark and is added to mSelectedImages, so
                        // files chosen earlier are returned again even if they are not tapped.
                        if (mSelectedMap.containsKey(path)) {
                            image.selectVisible = mSelectedMap.get(path);
                            mSelectedImages.add(image);
                        } else {
                            image.selectVisible = View.INVISIBLE;
                        }
                        images.add(image);

                        File parent = file.getParentFile();
                        // Reuses currentFolder as the lookup key. Equality is by path, so this
                        // finds the stored Folder for the directory without allocating one per
                        // row.
                        currentFolder.update(parent.getName(), parent.getAbsolutePath());
                        List<Image> imageList = mAllImages.get(currentFolder);
                        if (imageList == null) {
                            // The first kept file of a directory becomes its cover, which is the
                            // oldest given the query's sort order.
                            Folder folder = new Folder(parent.getName(), parent.getAbsolutePath(), image);
                            imageList = new ArrayList<>();
                            mAllImages.put(folder, imageList);
                        }
                        imageList.add(image);
                    }
                } while (data.moveToNext());

                // The size counts the whole all-folder list, images included. An image pass with
                // no usable file stops here, so neither the video loader nor loadFinish runs and
                // the folder label stays inactive.
                if (images.size() <= 0) return;

                // The video pass always comes second, so it ends loading. The image pass either
                // hands over to the video loader or ends loading itself.
                if (isVideo) {
                    loadFinish();
                } else {
                    tvCurrentFolder.setText(allFolder.name);
                    allFolder.cover = images.get(0);
                    if (mShowVideoData) {
                        getSupportLoaderManager().initLoader(2, null, this);
                    } else {
                        loadFinish();
                    }
                }
            } else if (isVideo) {
                loadFinish();
            }
        }

        private void loadFinish() {
            refresh(allFolder);
            currentFolder = allFolder;
            // The folder dialog is filled once, in map order.
            mFolderListDialog.mAdapter.addAll(mAllImages.keySet());
            // Folder switching is enabled only after loading ends.
            tvCurrentFolder.setOnClickListener(this);
            isLoadFinished = true;
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.current_folder) {
                mFolderListDialog.show();
            } else {
                int position = (int) v.getTag(R.id.image_list);
                Image image = mImages.get(position);

                if (mMaxSelectCount == 1) {
                    Intent intent = new Intent();
                    // With a limit of one, the file path is returned as the result's data Uri, and
                    // the selection state is left unchanged.
                    intent.setData(Uri.parse(image.path));
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                } else {
                    if (image.selectVisible == View.VISIBLE) {
                        image.selectVisible = View.INVISIBLE;
                        mSelectedMap.remove(image.path);
                        mSelectedImages.remove(image);
                    } else {
                        // At the limit a new pick is refused with a toast; for example, with a
                        // limit of 9 and 9 already chosen.
                        if (mSelectedMap.size() >= mMaxSelectCount) {
                            ToastUtils.showShort("最多选择" + mMaxSelectCount + "个");
                            return;
                        } else {
                            image.selectVisible = View.VISIBLE;
                            mSelectedMap.put(image.path, image.selectVisible);
                            mSelectedImages.add(image);
                        }
                    }

                    // Updates the done button count, then redraws every cell so the changed mark
                    // shows.
                    setSelectedCount(mSelectedMap.size());
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Equality and hash use only path; name and cover are ignored, so two Folders with the same
     * path are the same map key.
     */
    private static class Folder {
        String name;
        String path;
        Image cover;

        Folder(String name, String path, Image cover) {
            this.name = name;
            this.path = path;
            this.cover = cover;
        }

        /**
         * Used only on the lookup probe. Changing the path of a Folder already stored in
         * mAllImages would stop lookups from finding it.
         */
        void update(String name, String path) {
            this.name = name;
            this.path = path;
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) return true;
            if (obj instanceof Folder) {
                return path.equals(((Folder) obj).path);
            }
            return false;
        }
    }

}
