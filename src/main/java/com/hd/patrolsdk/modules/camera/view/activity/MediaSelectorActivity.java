/*
 * Lets the user pick images and/or videos from the device media store in a three-column grid,
 * grouped by parent folder, and hands the choice back to the caller. onCreate reads the intent
 * options and starts a cursor loader. ImageAdapter receives each cursor, filters the rows into
 * PickImage items and files them under an all-media folder and under each item's parent directory;
 * once the last load is done it fills the folder dialog and shows the all-media folder. The path
 * map and PickImage list of selected items are shared by loading, which restores preselected
 * paths, and by item clicks. With a one-item limit a single tap returns at once; otherwise the
 * title's done action returns a path list in the result intent and a PickImage list through
 * DataBus.
 */
package com.hd.patrolsdk.modules.camera.view.activity;

import android.app.Activity;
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
import android.text.TextUtils;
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

import cn.alrebex.it.hdtoolkits.screen.ScreenUtils;
import cn.alrebex.it.hdtoolkits.time.TimeUtils;
import cn.alrebex.it.hdtoolkits.toast.ToastUtil;

import com.bumptech.glide.Glide;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.toolkits.imagepicker.PickImage;
import com.hd.patrolsdk.utils.DataBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class MediaSelectorActivity extends BaseActivity {

    FolderListDialog mFolderListDialog;
    TextView tvCurrentFolder;
    RecyclerView rvImage;

    ImageAdapter mImageAdapter;

    /**
     * Both flags start true so pictures and videos load together; the image branch of
     * onLoadFinished later clears them to mark which load phase is running.
     */
    boolean mShowVideoData = true;
    boolean mShowPictureData = true;

    /**
     * Clamped to the range 1..9 in onCreate; 1 switches item taps to return immediately instead of
     * toggling.
     */
    int mMaxSelectCount;
    /**
     * Maximum video length in milliseconds; 0 or less disables the limit.
     */
    int mMaxDuration = 0;

    /**
     * Format string whose %s is replaced by mMaxSelectCount when the limit toast is shown; the
     * caller may override it through an intent extra.
     */
    String countLimitMsg = "最多选%s张照片";

    /**
     * Selected file path mapped to its check-mark visibility. Insertion order is the selection
     * order, and that order becomes the returned path list.
     */
    final LinkedHashMap<String, Integer> mSelectedMap = new LinkedHashMap<>();
    /**
     * PickImage objects matching the selected paths, kept in step with mSelectedMap by item clicks
     * and by the restore step during loading.
     */
    final ArrayList<PickImage> mSelectedImages = new ArrayList<>();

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
            // The check mark and the duration label start hidden; onBindViewHolder sets both for
            // each bound item.
            select.setVisibility(View.INVISIBLE);
            videoFlag.setVisibility(View.INVISIBLE);
        }

        void setSelectVisible(int visible) {
            select.setVisibility(visible);
        }

        void showVideoFlag(boolean yes) {
            if (yes) {
                videoFlag.setVisibility(View.VISIBLE);
            } else {
                videoFlag.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * One object serves as the grid adapter, as the callback for both media loaders and as the
     * click listener for grid cells and the current-folder label.
     */
    private class ImageAdapter extends RecyclerView.Adapter<VH> implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

        final String[] IMAGE_PROJECTION = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED};
        final String[] VIDEO_PROJECTION = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};

        /**
         * Set once loading completes; later cursor deliveries, such as after the media store
         * changes, are then ignored.
         */
        boolean isLoadFinished;
        /**
         * Keys are folders compared by path, with allFolder holding every loaded item. Insertion
         * order is the order the folder dialog lists them in.
         */
        final LinkedHashMap<Folder, List<PickImage>> mAllImages = new LinkedHashMap<>();
        /**
         * Items of the folder currently shown; getItemCount and click positions index into this
         * list.
         */
        final ArrayList<PickImage> mImages = new ArrayList<>();
        final ColorDrawable holderImage = new ColorDrawable(0xfff0f0f0);

        int padding;
        int imageSize;

        final Folder allFolder = new Folder("所有图片视频", "all.image", null);
        /**
         * Before loading finishes, this instance is reused as a mutable lookup key for parent
         * directories. loadFinish then replaces it with the folder actually on screen.
         */
        Folder currentFolder = new Folder("", "", null);

        ImageAdapter(int padding, int imageSize) {
            this.padding = padding;
            this.imageSize = imageSize;
        }

        /**
         * Returns false, leaving the grid unchanged, if the folder is already shown or has no
         * entry in mAllImages. Otherwise it sorts that folder's list in PickImage's natural order,
         * copies it into mImages and scrolls to the last item.
         */
        boolean refresh(Folder folder) {
            if (currentFolder.equals(folder)) {
                return false;
            }
            if (mAllImages.get(folder) == null) {
                return false;
            }
            currentFolder = folder;
            mImages.clear();
            Collections.sort(mAllImages.get(folder));
            mImages.addAll(mAllImages.get(folder));
            notifyDataSetChanged();

            rvImage.scrollToPosition(mImages.size() - 1);
            return true;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.item_image_select, parent, false);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) v.getLayoutParams();
            // Square cells of the computed size. Together with the margins and the list padding,
            // three of them fill the screen width.
            layoutParams.height = layoutParams.width = imageSize;
            layoutParams.setMargins(padding, padding, padding, padding);

            v.setOnClickListener(this);

            return new VH(v);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // The adapter position is stored on the cell so the shared click listener can find the
            // item.
            holder.itemView.setTag(R.id.image_list, position);
            PickImage pickImage = mImages.get(position);
            Glide.with(holder.itemView.getContext())
                    .load(pickImage.file)
                    .override(imageSize / 2, imageSize / 2)
                    .placeholder(holderImage)
                    .into(holder.iv);
            holder.setSelectVisible(pickImage.selectVisible);
            holder.showVideoFlag(pickImage.isVideo);
            holder.videoFlag.setText(pickImage.time);
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Loader 1 queries images limited to four MIME types. Loader 2 queries all videos.
            // Both sort oldest first by date added.
            if (id == 1) {
                return new CursorLoader(
                        MediaSelectorActivity.this,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION, MediaStore.Images.Media.MIME_TYPE + " in(?,?,?,?)",
                        new String[]{"image/jpeg", "image/png", "image/jpg", "image/x-ms-bmp"},
                        MediaStore.Images.Media.DATE_ADDED + " ASC"
                );
            } else if (id == 2) {
                return new CursorLoader(
                        MediaSelectorActivity.this,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        VIDEO_PROJECTION, null, null,
                        MediaStore.Video.Media.DATE_ADDED + " ASC"
                );
            }

            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Ignore anything after completion, so folders and items are not added twice.
            if (isLoadFinished) {
                return;
            }
            boolean video = loader.getId() == 2;
            // An empty image cursor starts the video loader when both kinds are requested, so
            // videos are shown on their own. An empty video cursor finishes loading.
            if (data == null || data.getCount() <= 0) {
                if (video) {
                    loadFinish();
                } else if (mShowVideoData && mShowPictureData) {
                    mShowPictureData = false;
                    getSupportLoaderManager().initLoader(2, null, this);
                }
                return;
            }

            List<PickImage> images;
            // Images and videos both append to the same all-media list, so after both loads it
            // holds images first, then videos.
            if (mAllImages.containsKey(allFolder)) {
                images = mAllImages.get(allFolder);
            } else {
                images = new ArrayList<>();
                mAllImages.put(allFolder, images);
            }
            // The loop uses continue to skip rows. Inside a do-while, continue still evaluates
            // moveToNext, so skipped rows do not stall the cursor.
            data.moveToFirst();
            do {
                String path;
                String displayName;
                int id;
                long duration = 0;
                long addDate;
                if (video) {
                    path = data.getString(data.getColumnIndexOrThrow(VIDEO_PROJECTION[0]));
                    displayName = data.getString(data.getColumnIndexOrThrow(VIDEO_PROJECTION[1]));
                    id = data.getInt(data.getColumnIndexOrThrow(VIDEO_PROJECTION[2]));
                    duration = data.getLong(data.getColumnIndexOrThrow(VIDEO_PROJECTION[3]));
                    addDate = data.getLong(data.getColumnIndexOrThrow(VIDEO_PROJECTION[4]));
                } else {
                    path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    displayName = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                    id = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                    addDate = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                }

                File file = new File(path);
                // Drops videos shorter than one second, rows whose file is missing or under 10
                // bytes, and, when a limit is set, longer videos. For example, with mMaxDuration
                // 15000 a 20000 ms video is skipped. Images carry duration 0, so only the file
                // checks apply to them.
                if ((video && duration < 1000) || !file.exists() || file.length() < 10 || (mMaxDuration > 0 && duration > mMaxDuration)) {
                    continue;
                }
                PickImage pickImage = new PickImage(file, displayName, id);
                pickImage.isVideo = video;
                pickImage.duration = duration;
                pickImage.time = TimeUtils.timeDurationFormator(duration, "mm:ss");
                pickImage.addDate = addDate;
                // Restores a preselected path: the item is shown checked and added to
                // mSelectedImages, which loadFinish sorts later.
                if (mSelectedMap.containsKey(path)) {
                    mSelectedImages.add(pickImage);
                    pickImage.selectVisible = mSelectedMap.get(path);
                } else {
                    pickImage.selectVisible = View.INVISIBLE;
                }
                images.add(pickImage);

                // currentFolder serves as a lookup key for the parent directory
                File folderFile = file.getParentFile();
                // Folder equality and hash use only the path, so updating this key's path is
                // enough to look up the parent directory's existing entry without allocating.
                currentFolder.update(folderFile.getName(), folderFile.getAbsolutePath());
                List<PickImage> currentFolderImages = mAllImages.get(currentFolder);
                if (currentFolderImages == null) {
                    // A new folder gets its own Folder object, not the shared lookup key, and the
                    // current item becomes its cover.
                    Folder newFolder = new Folder(folderFile.getName(), folderFile.getAbsolutePath(), pickImage);
                    currentFolderImages = new ArrayList<>();
                    mAllImages.put(newFolder, currentFolderImages);
                }
                currentFolderImages.add(pickImage);
            } while (data.moveToNext());


            if (images.size() <= 0) {
                return;
            }

            // With both kinds requested, this is the image pass: start the video loader and clear
            // both flags, so the video pass falls through to the last branch and finishes.
            if (mShowVideoData && mShowPictureData) {
                // pictures are loaded first, videos follow
                tvCurrentFolder.setText(allFolder.name);
                getSupportLoaderManager().initLoader(2, null, this);
                mShowPictureData = mShowVideoData = false;
            } else if (mShowPictureData) {
                tvCurrentFolder.setText("所有图片");
                loadFinish();
            } else if (mShowVideoData) {
                tvCurrentFolder.setText("所有视频");
                loadFinish();
            } else {
                loadFinish();
            }
            // The all-media folder's cover is the first item in its list; the folder dialog reads
            // it only when drawn.
            allFolder.cover = images.get(0);
        }

        private void loadFinish() {
            // Sorts the restored selection in PickImage's natural order before anything is
            // returned.
            Collections.sort(mSelectedImages);
            // currentFolder still holds a directory path here, never the all-media key, so refresh
            // does not take its already-shown early return.
            refresh(allFolder);
            currentFolder = allFolder;
            mFolderListDialog.mAdapter.addAll(mAllImages.keySet());
            // The folder label becomes clickable only now, so the folder dialog cannot open before
            // the folder list is filled.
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
                // Position tag written by onBindViewHolder.
                int pos = (int) v.getTag(R.id.image_list);
                PickImage pickImage = mImages.get(pos);
                // Single-pick mode: return the file URI in the result and a one-item list through
                // DataBus, without toggling any selection state.
                if (mMaxSelectCount == 1) {
                    Intent data = new Intent();
                    data.setData(Uri.fromFile(new File(pickImage.path)));
                    setResult(RESULT_OK, data);
                    List<PickImage> list = new ArrayList<>();
                    list.add(pickImage);
                    DataBus.put("return_array", list);
                    finish();
                } else {
                    if (pickImage.selectVisible == View.VISIBLE) {
                        pickImage.selectVisible = View.INVISIBLE;
                        mSelectedMap.remove(pickImage.path);
                        mSelectedImages.remove(pickImage);
                    } else {
                        // Once the limit is reached a new selection is refused with the toast.
                        // Deselecting still works, because it is handled in the branch above.
                        if (mSelectedMap.size() >= mMaxSelectCount) {
                            ToastUtil.showShort(String.format(countLimitMsg, mMaxSelectCount));
                            return;
                        }
                        pickImage.selectVisible = View.VISIBLE;
                        mSelectedMap.put(pickImage.path, pickImage.selectVisible);
                        mSelectedImages.add(pickImage);
                    }
                    setSelectedCount(mSelectedMap.size());
                    // A full rebind refreshes the tapped cell's check mark from selectVisible.
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_image_selector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mShowVideoData = getIntent().getBooleanExtra("show_video_data", true);
        mShowPictureData = getIntent().getBooleanExtra("show_picture_data", true);
        mMaxSelectCount = getIntent().getIntExtra("max_select_count", 1);
        mMaxDuration = getIntent().getIntExtra("max_duration_millis", 0);
        // Clamps the limit to 1..9. For example, 0 becomes 1 and 12 becomes 9.
        mMaxSelectCount = Math.max(1, mMaxSelectCount);
        mMaxSelectCount = Math.min(9, mMaxSelectCount);
        ArrayList<String> selectArray = getIntent().getStringArrayListExtra("select_array");
        if (selectArray != null) {
            for (String path : selectArray) {
                mSelectedMap.put(path, View.VISIBLE);
            }
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Two density-independent pixels, for example 6 px at density 3.
        int padding = (int) (2 * metrics.density);
        // Eight paddings are taken off the width: six for the left and right margins of three
        // cells, plus two for the list's side padding. For example, (1080 - 48) / 3 = 344 px per
        // cell.
        int imageSize = (metrics.widthPixels - 8 * padding) / 3;

        String msg = getIntent().getStringExtra("count_limit_msg");
        if (!TextUtils.isEmpty(msg)) {
            countLimitMsg = msg;
        }

        setTitle(R.string.photo_album);
        tvCurrentFolder = (TextView) findViewById(R.id.current_folder);

        rvImage = (RecyclerView) findViewById(R.id.image_list);
        rvImage.setClipToPadding(false);
        // The extra 45 dp at the bottom, with clipping off, lets the last row scroll clear of the
        // bottom bar; the folder dialog uses the same offset.
        rvImage.setPaddingRelative(padding, padding, padding, (int) (padding + 45 * metrics.density));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvImage.setLayoutManager(layoutManager);
        mImageAdapter = new ImageAdapter(padding, imageSize);
        rvImage.setAdapter(mImageAdapter);
        // Pictures load first when requested; the video loader is started from onLoadFinished when
        // both kinds are wanted.
        if (mShowPictureData) {
            getSupportLoaderManager().initLoader(1, null, mImageAdapter);
        } else if (mShowVideoData) {
            getSupportLoaderManager().initLoader(2, null, mImageAdapter);
        }

        mFolderListDialog = new FolderListDialog(this);
        // Shows the done label with any preselected count before loading starts.
        setSelectedCount(mSelectedMap.size());
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected IBaseView initView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportLoaderManager().destroyLoader(1);
        getSupportLoaderManager().destroyLoader(2);
        getSupportLoaderManager().destroyLoader(0);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // The map is cleared before it is copied, so a back press returns RESULT_CANCELED with an
        // empty path list and an empty DataBus list.
        mSelectedMap.clear();
        data.putStringArrayListExtra("return_array", new ArrayList<>(mSelectedMap.keySet()));
        setResult(RESULT_CANCELED, data);

        mSelectedImages.clear();

        DataBus.put("return_array", mSelectedImages);

        finish();
    }

    private void setSelectedCount(int selectedCount) {
        // Only multi-select mode shows a done action, for example with a count of 2 of 9.
        if (mMaxSelectCount > 1) {
            setTitleRightText(selectedCount > 0 ? String.format("完成(%s/%s)", selectedCount, mMaxSelectCount) : "完成");
        }
    }

    @Override
    protected void onTitleRightClick() {
        // The done action does nothing until at least one item is selected.
        if (mSelectedMap.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        // Paths are returned in selection order; the sorted PickImage list goes through DataBus.
        data.putStringArrayListExtra("return_array", new ArrayList<>(mSelectedMap.keySet()));
        setResult(RESULT_OK, data);

        DataBus.put("return_array", mSelectedImages);

        finish();
    }


    private static class Folder {

        String name;
        String path;
        PickImage cover;

        Folder(String name, String path, PickImage cover) {
            this.name = name;
            this.path = path;
            this.cover = cover;
        }

        void update(String name, String path) {
            this.name = name;
            this.path = path;
        }

        /**
         * Hash and equality use only the path, so name and cover can change without breaking map
         * lookups. This lets the shared lookup key match the folders stored in the map.
         */
        @Override
        public int hashCode() {
            return this.path.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Folder)) {
                return false;
            }
            return this.path.equals(((Folder) obj).path);
        }
    }

    @SuppressWarnings("ALL")
    private static class FolderAdapter extends ArrayAdapter<Folder> {

        FolderAdapter(Context context) {
            super(context, 0, new ArrayList<Folder>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_folder_list, parent, false);
            }
            // The cover is read at draw time; each directory folder gets one when it is created
            // and the all-media folder after each load pass.
            Folder folder = getItem(position);
            ImageView cover = (ImageView) convertView.findViewById(R.id.cover);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            Glide.with(getContext())
                    .load(folder.cover.file)
                    .into(cover);
            name.setText(folder.name);
            return convertView;
        }
    }

    private class FolderListDialog extends Dialog implements AdapterView.OnItemClickListener {

        FolderAdapter mAdapter;

        /**
         * A bottom-anchored dialog whose list is 60 percent of the screen height, for example 1200
         * px on a 2000 px screen.
         */
        FolderListDialog(Context context) {
            super(context, R.style.Dialog_MatchWidth_NoDim);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            double height = metrics.heightPixels * 0.6D;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            int navigationBar = ScreenUtils.getNavigationBarHeight((Activity) context);
            // Raised by 45 dp plus the navigation bar height so it sits above the bottom bar,
            // matching the grid's bottom padding.
            params.y = (int) (45 * metrics.density + navigationBar);
            params.windowAnimations = R.style.PopupAnimation; // 设置窗口弹出动画
            ListView listView = new ListView(getContext());
            setContentView(listView, new ViewGroup.LayoutParams(params.width, (int) height));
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
            // The dialog closes and the label changes only when refresh switches folders. Tapping
            // the folder already shown leaves the dialog open.
            if (mImageAdapter.refresh(folder)) {
                tvCurrentFolder.setText(folder.name);
                mFolderListDialog.dismiss();
            }
        }
    }

}
