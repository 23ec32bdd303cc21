/*
 * Builds a drawing screen entirely in code, with a PaletteView filling the height left over above
 * a divider and a 45dp bar holding three equal buttons: back, clear and confirm. Callers open it
 * through the static draw method, which stores a callback in a static field that stays shared
 * until finish clears it. Confirm shows a loading HUD and renders the drawing to a bitmap on a
 * worker thread. It writes the bitmap as a quality-80 JPEG into a year-month folder, then posts
 * back to the main thread. There it sets an OK result carrying the path, calls the callback and
 * closes, while any failure posts an error HUD instead.
 */
package com.brirador.wygljava.views.basic_views.palette;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;

import info.qualetro.simplehud.SimpleHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 画板界面
 * 
 */
public class PaletteActivity extends Activity {
	/**
	 * 布局参数值,表示填满父布局
	 */
	private int matchParent = ViewGroup.LayoutParams.MATCH_PARENT;
	private PaletteView paletteView;
	
	/**
	 * 显示画板界面
	 * @param context	上下文对象
	 * @param callback	保存成功后的回调
	 */
	public static void draw(Context context,Callback callback){
		Intent ir = new Intent(context,PaletteActivity.class);
		context.startActivity(ir);
		
		// Storing the callback after startActivity still works because startActivity only queues
		// the launch, so onCreate runs later on this thread. The field is static, so a second draw
		// call replaces the first caller's callback.
		PaletteActivity.callback = callback;
	}
	
	//保存成功后的回调
	private static Callback callback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		setView(layout);
		setContentView(layout, new LinearLayout.LayoutParams(matchParent, matchParent));
	}
	
	/**
	 * 设置界面
	 * @param layout	父布局
	 */
	private void setView(ViewGroup layout){
		paletteView = new PaletteView(PaletteActivity.this);
		
		LinearLayout buttonLayout = new LinearLayout(this);
		buttonLayout.setBackgroundColor(Color.parseColor("#E6E6E6"));
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		setButtonView(buttonLayout);
		
		//画板区域占满按钮区域以外的剩余高度
		layout.addView(paletteView, new LinearLayout.LayoutParams(matchParent,0,1));
		// Horizontal divider: one pixel tall and full width, between the canvas and the button
		// bar.
		addDivider(layout, true);
		layout.addView(buttonLayout, new LinearLayout.LayoutParams(matchParent, Utils.dp2px(PaletteActivity.this, 45)));
	}
	
	/**
	 * 设置操作按钮
	 * @param layout	父布局
	 */
	private void setButtonView(ViewGroup layout){
		addButton(layout, "返回", new Runnable(){
			@Override
			public void run() {
				PaletteActivity.this.finish();
			}
		});
		// Vertical dividers are one pixel wide and full height, and they separate the weighted
		// buttons.
		addDivider(layout, false);
		addButton(layout, "清除", new Runnable(){
			@Override
			public void run() {
				paletteView.clear();
			}
		});
		addDivider(layout, false);
		addButton(layout, "确定", new Runnable(){
			@Override
			public void run() {
				drawFinish();
			}
		});
	}
	
	/**
	 * 添加按钮到布局内
	 * @param layout	父布局
	 * @param text		显示的文字
	 * @param callback	点击的回调
	 */
	private void addButton(ViewGroup layout,String text,final Runnable callback){
		final int normalColor = Color.parseColor("#E6E6E6");
		final int pressColor = Color.parseColor("#D6D6D6");
		
		Button btn = new Button(this);
		btn.setGravity(Gravity.CENTER);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		btn.setTextColor(Color.parseColor("#666666"));
		btn.setBackgroundColor(normalColor);
		btn.setText(text);
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(callback != null){
					callback.run();
				}
			}
		});
		// The touch listener switches to the pressed shade on down and back on up. It returns
		// false so the click listener above still receives the tap.
		btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:{
						v.setBackgroundColor(pressColor);
						break;
					}
					case MotionEvent.ACTION_UP:{
						v.setBackgroundColor(normalColor);
						break;
					}
				}
				return false;
			}
		});
		// Width 0 with weight 1 splits the row's width equally among the buttons after the
		// dividers take their pixel each.
		layout.addView(btn, new LinearLayout.LayoutParams(0, matchParent, 1));
	}
	
	/**
	 * 添加分割线
	 * @param layout		父布局
	 * @param isHorizontal	是否水平放置
	 */
	private void addDivider(ViewGroup layout,boolean isHorizontal){
		View v = new View(this);
		v.setBackgroundColor(Color.parseColor("#CCCCCC"));
		layout.addView(v, new LinearLayout.LayoutParams(isHorizontal ? matchParent : 1, isHorizontal ? 1 : matchParent));
	}
	
	/**
	 * 将所画内容转换成图片并保存
	 */
	private void drawFinish(){
		SimpleHUD.showLoadingMessage(PaletteActivity.this, "处理中,请稍候...", false, false);
		
		// This Handler is created on the main thread, so the runnables that saveSuccess and
		// showError post from the worker run on the UI thread.
		final Handler handler = new Handler();
		new Thread(new Runnable(){
			@Override
			public void run() {
				// A null bitmap skips file creation entirely and reports a generic save failure.
				Bitmap paper = paletteView.buildBitmap();
				if(paper != null){
					File file = getFile();
					try {
						FileOutputStream out = new FileOutputStream(file);
						// If opening or writing the stream throws, the catch reports the
						// exception's message, and the close and recycle calls after the failing
						// step do not run.
						paper.compress(Bitmap.CompressFormat.JPEG, 80, out);
						out.close();
						paper.recycle();
						System.gc();
						saveSuccess(handler, file.getAbsolutePath());
					} catch (Exception e) {
						showError(handler, e.getMessage());
					}
				}
				else{
					showError(handler, "保存失败");
				}
			}
		}).start();
	}
	
	/**
	 * 保存成功后的回调
	 * @param handler	主线程句柄
	 * @param filePath	保存的文件路径
	 */
	private void saveSuccess(Handler handler,final String filePath){
		handler.post(new Runnable(){
			@Override
			public void run() {
				SimpleHUD.dismiss();
				
				Intent data = new Intent();
				data.putExtra("FilePath", filePath);
				// The path is returned under "FilePath" for callers using startActivityForResult.
				// Callers that go through draw use startActivity, so only the callback reaches
				// them.
				setResult(Activity.RESULT_OK, data);
				
				if(callback != null){
					callback.onSuccess(filePath);
				}
				
				PaletteActivity.this.finish();
			}
		});
	}
	
	/**
	 * 显示错误提示
	 * @param handler	主线程句柄
	 * @param msg		错误描述
	 */
	private void showError(Handler handler,final String msg){
		handler.post(new Runnable(){
			@Override
			public void run() {
				SimpleHUD.showErrorMessage(PaletteActivity.this, msg);
			}
		});
	}

	/**
	 * 产生一个文件对象
	 */
	private File getFile(){
		Date now = new Date();
		// PARENT_PATH is concatenated directly, so it must end with a separator. A mkdirs failure
		// is not checked here and surfaces later as the FileOutputStream exception.
		File dic = new File(Constants.PARENT_PATH+"BriraDor/TakePhoto/" + new SimpleDateFormat("yyyyMM").format(now) +"/");
		if (!dic.exists()) {
			dic.mkdirs();
		}
		// The quoted 'IMG' is literal text, and the name has one-second precision, so two saves
		// within the same second get the same file name.
		String picCode = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(now);
		return new File(dic, picCode + ".jpg");
	}
	
	@Override
	public void finish() {
		// Clearing the static callback on every exit, whether back, a success or a system finish,
		// stops it from firing for a later session. On success it has already been called before
		// this runs.
		callback = null;
		super.finish();
	}
	
	/**
	 * 保存成功后的回调
	 */
	public interface Callback{
		/**
		 * 保存成功后的回调
		 * @param filePath	保存的文件路径
		 */
		void onSuccess(String filePath);
	}
}
