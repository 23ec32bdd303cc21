/*
 * Displays a media path or bitmap handed in through static setters before launch. Audio (.amr,
 * .mp3, .m4a) and video (.3gp, .mp4) paths go to an external viewer as a file Uri, and the screen
 * finishes when that viewer returns. Http paths load into the ImageView through Glide, while other
 * non-empty paths are decoded with BitmapUtils into the static bitmap. onDestroy recycles and
 * clears the static bitmap, so a bitmap set by setPaperSource serves a single showing.
 */
package com.brirador.wygljava.views.basic_views.popupMenu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.util.BitmapUtils;

import java.io.File;

public class PhotoShowViewActivity extends BaseActivity {
	private static Bitmap paperBitmap; // 用来显示的图
	private ImageView mImageView;
	/**
	 * Path and bitmap are static, so setPaperSource must be called before the activity starts and
	 * the values persist until changed; setting a bitmap clears the path.
	 */
	private static String path ="";
	private final int GOTO_MEDIA=10;
	private String TAG = "PhotoViewActivity";
	private Toast toast = null;
	@Override 
    public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		 // request no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.basic_photo_shower);
		mImageView = (ImageView)findViewById(R.id.photo_show_img);
		// lastIndexOf greater than 0 needs the extension somewhere after the first character, not
		// only at the end. For example, "/a/b.mp3" matches, and audio is checked before video.
		if(path.lastIndexOf(".amr")>0||path.lastIndexOf(".mp3")>0||path.lastIndexOf(".m4a")>0){
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setDataAndType(Uri.fromFile(new File(path)), "audio/*");
			try{
				startActivityForResult(it,GOTO_MEDIA);
			}catch(ActivityNotFoundException e)
			{
			     toastShow("没有找到打开该类型文件的应用", Toast.LENGTH_SHORT);
					
			}
		}
		else if(path.lastIndexOf(".3gp")>0||path.lastIndexOf(".mp4")>0){
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setDataAndType(Uri.fromFile(new File(path)), "video/*");
			try{
				startActivityForResult(it,GOTO_MEDIA);
			}catch(ActivityNotFoundException e)
			{
			     toastShow("没有找到打开该类型文件的应用", Toast.LENGTH_SHORT);
					
			}
		}
		else{	
			if(!TextUtils.isEmpty(path) && path.startsWith("http")) { // 如果是网络图片，使用Glide
	            Glide.with(mContext)
	                .load(path)
	                .placeholder(android.R.drawable.ic_menu_gallery)
	                .error(android.R.drawable.ic_menu_gallery)
	                .diskCacheStrategy(DiskCacheStrategy.ALL)
	                .into(mImageView);
			} else if (!path.isEmpty()) { // 如果是本地图片才使用
				// A failed decode leaves paperBitmap null, so the check below shows nothing.
				paperBitmap = BitmapUtils.decodeSampledBitmapFromFile(this, path);
			}
			
			// This also covers a bitmap passed through setPaperSource(Bitmap), which leaves the
			// path empty.
			if (paperBitmap != null) {
				mImageView.setImageBitmap(paperBitmap);
			}
		}

	}
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	// Recycling and nulling the static here stops a later launch from showing a recycled
    	// bitmap.
    	if (paperBitmap!=null && paperBitmap.isRecycled()==false) 
    	{
    		paperBitmap.recycle();
    		paperBitmap = null;
    	}

	}
	@Override
	public void onBackPressed(){
		finish();
		super.onBackPressed();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode,data);
		switch(requestCode)
		{
		// Any result from the external viewer, whether OK or cancelled, closes this screen.
		case GOTO_MEDIA:
			finish();
			break;
		}
	}
	public static Bitmap getPaperBitmap() {
		return paperBitmap;
	}
	public static void setPaperSource(Bitmap bitmap) {
		// Emptying the path sends onCreate past the media and http branches straight to showing
		// this bitmap.
		paperBitmap = bitmap;
		path = "";
	}
	public static void setPaperSource(String loacalPath) {
		// This does not clear a previously set bitmap; it is replaced only if the local path
		// decodes.
		path = loacalPath;
	}

	
}
