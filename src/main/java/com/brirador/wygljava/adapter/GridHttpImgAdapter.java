/*
 * Shows a grid of square server images. Each image is addressed by a file ID turned into a
 * download address, or by an explicit address at the same position in the optional urls list.
 * fileIDs sets the count, so urls only override positions that exist in it. Once
 * setOnItemClickCommonListener is wired, a tap hands the image's address to whatever app views
 * images.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo;
import com.brirador.wygljava.views.basic_views.ClickableGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器图片九宫格: 按文件 ID (或给定地址) 加载
 */
public class GridHttpImgAdapter extends BaseAdapter {

	private final Context context;
	private final List<Long> fileIDs;
	private final List<String> urls;

	public GridHttpImgAdapter(Context context, List<Long> fileIDs) {
		this(context, fileIDs, null);
	}

	/** @param fileIDs 逗号分隔的文件 ID */
	public GridHttpImgAdapter(Context context, String fileIDs) {
		this(context, new ArrayList<Long>());
		// Splits on commas and skips blank pieces, so "12, ,34" yields IDs 12 and 34. A
		// non-numeric piece makes Long.valueOf throw NumberFormatException.
		for (String id : fileIDs.split(",")) {
			if (!id.trim().isEmpty()) this.fileIDs.add(Long.valueOf(id.trim()));
		}
	}

	public GridHttpImgAdapter(Context context, List<Long> fileIDs, List<String> urls) {
		this.context = context;
		this.fileIDs = fileIDs == null ? new ArrayList<Long>() : fileIDs;
		this.urls = urls;
	}

	public String getUrl(int position) {
		// An address in urls at this position takes precedence. A shorter urls list, or a null
		// entry, falls back to the file ID.
		if (urls != null && position < urls.size() && urls.get(position) != null) {
			return urls.get(position);
		}
		return B_Photo.getDownloadUrl(fileIDs.get(position));
	}

	public void RemoveOneItem(int position) {
		// Removes from both lists so positions stay aligned. It does not call
		// notifyDataSetChanged, so the caller must.
		fileIDs.remove(position);
		if (urls != null && position < urls.size()) urls.remove(position);
	}

	/** 点图片时看大图 */
	public void setOnItemClickCommonListener(android.widget.GridView grid) {
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(getUrl(position)));
				intent.setDataAndType(android.net.Uri.parse(getUrl(position)), "image/*");
				// With no app to view the image, startActivity throws and the tap is silently
				// dropped.
				try {
					context.startActivity(intent);
				} catch (Exception ignored) {
				}
			}
		});
	}

	@Override
	public int getCount() {
		return fileIDs.size();
	}

	@Override
	public Object getItem(int position) {
		return fileIDs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// 80dp square converted to pixels, e.g. 160px at density 2.
		int size = (int) (80 * context.getResources().getDisplayMetrics().density);
		img.setLayoutParams(new android.widget.AbsListView.LayoutParams(size, size));
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Glide.with(context).load(getUrl(position)).into(img);
		return img;
	}
}
