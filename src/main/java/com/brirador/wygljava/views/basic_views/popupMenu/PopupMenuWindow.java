/*
 * A bottom-anchored menu popup that builds rows of buttons from a list of string groups and routes
 * taps either to a PopupMenuWindowListener or to built-in camera, gallery and preview actions. The
 * constructor inflates the container and wraps it in a full-screen translucent root. The
 * setPopList* methods clear pop_lay and rebuild it as plain buttons, buttons plus a text field, or
 * buttons plus a five-star rating and a text field. Every tap funnels into clickEvent, which
 * compares the text against fixed labels and then dismisses. thisPopType, starScore, tempEditView
 * and imageBitmap are shared between the builders, the click handlers and clickEvent, so a setter
 * must run before the popup is shown.
 */
package com.brirador.wygljava.views.basic_views.popupMenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PopupMenuWindow extends PopupWindow{
	/**
	 * Used for inflating, resources and starting activities; clickEvent casts it to Activity for
	 * camera and gallery, so it must be an Activity for those branches.
	 */
	private Context context; 
	
	private View mMenuView;
	
	private PopupMenuWindowListener popListener;
	
	private LayoutInflater inflater;
	
	/**
	 * Points at the text field most recently built by an edit-style builder. setPopList does not
	 * clear it, so it can outlive a rebuild; while non-null, clickEvent and dismiss hide the
	 * keyboard through it.
	 */
	private EditText tempEditView;
	
	private InputMethodManager inputManager;
	
	/**
	 * Popup kind passed back to the listener and used by clickEvent and the edit handlers to
	 * choose behaviour; stays 0 until a setter assigns it.
	 */
	private int thisPopType;
	
	/**
	 * Container inside the inflated layout that holds one LinearLayout card per string group;
	 * every builder appends to it and every setter empties it first.
	 */
	private LinearLayout pop_lay;
	
	/**
	 * Only calls the no-arg PopupWindow constructor: the context is not stored and no content is
	 * built, so context, pop_lay, inflater and inputManager stay null.
	 */
	public PopupMenuWindow(Context context){
		super();
	}
	
	
	/**
	 * 下方提示框
	 * @param context:上下文
	 * @param list:按钮名称及顺序
	 * @param popListener:监听接口
	 */
	public PopupMenuWindow(final Context context,List<String[]> list,PopupMenuWindowListener popListener){
		super(context);
		this.context = context;
		this.popListener= popListener;
		
		inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
		
		mMenuView = inflater.inflate(R.layout.basic_pop_menu_alert_dialog, null); 
		pop_lay=(LinearLayout)mMenuView.findViewById(R.id.pop_lay);
        
        //初始化界面显示
        initView(list);
        
        // Used by the edit-field click listeners and by clickEvent and dismiss to show or hide the
        // soft keyboard.
        inputManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE); 
   
        // The root fills the window and the scroll view is pinned to its bottom, so the
        // translucent background shows above the menu and touches there can be told apart from
        // touches on the menu.
        final RelativeLayout firstRelLay = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        firstRelLay.setLayoutParams(relParams);
        
        ScrollView scrollview = new ScrollView(this.context);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        scrollview.setLayoutParams(scrollParams);
        scrollview.setVerticalScrollBarEnabled(false);
        scrollview.addView(mMenuView);
       
        
        firstRelLay.addView(scrollview);
        
        
        //设置PopupWindow的View  
        this.setContentView(firstRelLay);  
        //设置PopupWindow弹出窗体的宽  
        this.setWidth(-1);  //ViewGroup.LayoutParams.FILL_PARENT(-1)
        //设置PopupWindow弹出窗体的高  
        this.setHeight(-1);//ViewGroup.LayoutParams.FILL_PARENT(-1)
        //设置PopupWindow弹出窗体可获取焦点  
        this.setFocusable(true);  
        //设置PopupWindow弹出窗体动画效果  
        this.setAnimationStyle(R.style.PopupMenuAnimBottomInBottomOut);  
        //实例化一个ColorDrawable颜色为半透明  
        ColorDrawable dw = new ColorDrawable(0x3F000000);
        //设置PopWindow弹出窗体的背景 
        this.setBackgroundDrawable(dw);  
        
        
        //firstRelLay添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框  
        firstRelLay.setOnTouchListener(new OnTouchListener() {  
            public boolean onTouch(View v, MotionEvent event) {  
                // Child 0 is the scroll view; its top edge in root coordinates marks where the
                // menu begins.
                int top = firstRelLay.getChildAt(0).getTop();  
                Log.d(TAG,"mMenuView getChildAt(0).getTop===" + top);
                int y=(int) event.getY();  
                if(event.getAction()==MotionEvent.ACTION_UP){  
                    // A finger lifted above the menu dismisses; e.g. with the menu top at 900 px,
                    // lifting at y = 400 closes the popup, while y = 950 does nothing here.
                    if(y<top){  
                        dismiss();  
                    }  
                }  
                // Consuming every event keeps touches on the dimmed area from reaching views
                // behind the popup.
                return true;  
            }  
        });  

       
        //firstRelLay添加OnKeyListener监听,仅打印按键日志
        firstRelLay.setOnKeyListener(new OnKeyListener() {
        	
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				Log.d(">>>>", "4" +"    "+keyCode);
				// Returning false leaves every key, including back, to default handling.
				return false;
			}
		});
	}


	//设置pop显示内容
	public void setPopList(List<String[]> list,int popType){
		// The type is stored before rebuilding because the new buttons' handlers read thisPopType
		// only when clicked.
		thisPopType = popType;
		this.pop_lay.removeAllViews();
		initView(list);
	}
	//设置pop显示内容
	public void setPopListForExistEditView(List<String[]> list,int popType,String curValue,String hintValue){
		thisPopType = popType;
		this.pop_lay.removeAllViews();
		initExistEditView(list,curValue,hintValue);
	}
	
	//设置pop显示内容(加载星级评分)
	private int starScore=0;
	/**
	 * starScore is seeded with curScore and then rewritten by the star setup loop and by star
	 * clicks; submitting requires it to be non-zero.
	 */
	public void setPopListForExistEditViewAndStarView(List<String[]> list,int popType,String bottomMes,int curScore,String curValue,String hintValue){
		thisPopType = popType;
		starScore=curScore;
		this.pop_lay.removeAllViews();
		initExistEditViewAndStarView(list,bottomMes,curScore,curValue,hintValue);
	}

	private Bitmap imageBitmap;
	/**
	 * Read by the preview and delete branches of clickEvent; while it is null those buttons only
	 * dismiss.
	 */
	public void setImageBitmap(Bitmap imageBitmap){
		this.imageBitmap =imageBitmap;
	}

	private String fileName;
	/**
	 * Resolved once at class load; the take-photo branch creates it on demand before writing into
	 * it.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	private static final String TAG = "PopupMenuWindow";
	/**
	 * Set on each take-photo tap to the file the camera intent is told to write.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片(原图)

	//初始化提示框样式(默认提示)
	private void  initView(List<String[]> list){
		// One card per group, one button per string. E.g. [["A","B","C"],["取消"]]: "A" gets the top
		// selector, "B" a divider then the middle selector, "C" a divider then the bottom
		// selector; the lone "取消" gets the normal selector.
		for(int i=0;i<list.size();i++){
			LinearLayout lay_menu = new LinearLayout(context);
			LayoutParams lay_Params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Overwritten by the branch below: the first card gets 10dp above and below, later
			// cards 0dp above and 10dp below, so cards are spaced 10dp apart.
			lay_Params.setMargins(Utils.dp2px(context, 14), 0, Utils.dp2px(context, 14), 0);
			if(i==0){//第一条(上边距)
				lay_Params.setMargins(Utils.dp2px(context, 14), Utils.dp2px(context, 10), Utils.dp2px(context, 14), Utils.dp2px(context, 10));
			}else{
				lay_Params.setMargins(Utils.dp2px(context, 14), 0, Utils.dp2px(context, 14), Utils.dp2px(context, 10));
			}
			lay_menu.setOrientation(LinearLayout.VERTICAL);
			lay_menu.setLayoutParams(lay_Params);
			lay_menu.setBackgroundResource(R.drawable.basic_pop_menu_bg);
			
			String[] strArr = list.get(i);
			for(int j=0;j<strArr.length;j++){
				// Final copies let each click listener report its own group and position.
				final int groupIndex = i;
				final int itemIndex = j;
				String itemStr = strArr[j];
				final Button btn_menu = new Button(context);
				btn_menu.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dp2px(context, 50)));
				btn_menu.setTextColor((context.getResources().getColor(R.color.popup_menu_text_color_confirm)));
				btn_menu.setText(itemStr);
				btn_menu.setTextSize(16);
				
				// In a multi-item group, a first label longer than four characters is shown as a
				// disabled, smaller black title row; four characters or fewer stay a clickable top
				// button.
				if(j==0 && strArr.length>1 && itemStr.length() > 4){//组中第一条
					btn_menu.setBackgroundResource(R.drawable.basic_pop_menu_up_selector);
					btn_menu.setEnabled(false);//设置按钮不可点击
					btn_menu.setTextColor((context.getResources().getColor(R.color.black)));
					btn_menu.setTextSize(14);
				}else if(j==0 && strArr.length>1 && itemStr.length() <= 4){
					btn_menu.setBackgroundResource(R.drawable.basic_pop_menu_up_selector);
				}else if(j == strArr.length-1 && strArr.length>1){
					View v = new View(context);
					v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
					v.setBackgroundResource(R.color.bg_split_line_color);
					
					lay_menu.addView(v);
					btn_menu.setBackgroundResource(R.drawable.basic_pop_menu_down_selector);
				}else if(j>0 && j < strArr.length-1 && strArr.length>1){
					View v = new View(context);
					v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
					v.setBackgroundResource(R.color.bg_split_line_color);

					lay_menu.addView(v);
					btn_menu.setBackgroundResource(R.drawable.basic_pop_menu_middle_selector);
				}else{
					btn_menu.setBackgroundResource(R.drawable.basic_pop_menu_normal_selector);
				}
				
				btn_menu.setOnClickListener(new OnClickListener(){
					@Override  
					public void onClick(View monitorListener) {  
						Log.d(TAG, "" + btn_menu.getId());
						// The label, popup type and indices go to clickEvent, which dispatches on
						// the label text.
						clickEvent("" + btn_menu.getText(),thisPopType,groupIndex,itemIndex);
					} 
				});
				
				lay_menu.addView(btn_menu);
			}
			pop_lay.addView(lay_menu);
		}
		
	}
	
	/**
	 * Same card and selector layout as initView, except each middle slot of a group becomes a text
	 * field instead of a button; e.g. ["请输入理由","","确定"] gives a disabled title, a field, then a
	 * "确定" button.
	 */
	private void  initExistEditView(List<String[]> list,String curValue,String hintValue){
		for(int i=0;i<list.size();i++){
			LinearLayout lay_menu = new LinearLayout(context);
			LayoutParams lay_Params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lay_Params.setMargins(Utils.dp2px(context, 14), 0, Utils.dp2px(context, 14), 0);
			if(i==0){//第一条(上边距)
				lay_Params.setMargins(Utils.dp2px(context, 14), Utils.dp2px(context, 10), Utils.dp2px(context, 14), Utils.dp2px(context, 10));
			}else{
				lay_Params.setMargins(Utils.dp2px(context, 14), 0, Utils.dp2px(context, 14), Utils.dp2px(context, 10));
			}
			lay_menu.setOrientation(LinearLayout.VERTICAL);
			lay_menu.setLayoutParams(lay_Params);
			lay_menu.setBackgroundResource(R.drawable.basic_pop_menu_bg);
			
			String[] strArr = list.get(i);
			for(int j=0;j<strArr.length;j++){
				final int groupIndex = i;
				final int itemIndex = j;
				final Button btn_menu = new Button(context);
				String itemStr = strArr[j];
				btn_menu.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dp2px(context, 50)));
				btn_menu.setTextColor((context.getResources().getColor(R.color.popup_menu_text_color_cancel)));
				btn_menu.setText(itemStr);
				btn_menu.setTextSize(16);
				
				btn_menu.setOnClickListener(new OnClickListener(){
					@Override  
					public void onClick(View monitorListener) {  
						// Any button other than one labelled "取消" submits the trimmed field text
						// in place of its own label, so clickEvent dispatches on what the user
						// typed.
						if(tempEditView != null && !"取消".equals(""+btn_menu.getText())){
							String editText = tempEditView.getText().toString().trim();
							Log.d(TAG, "editText===" + editText);
							if(editText.length() == 0 && 
									(thisPopType==3 || thisPopType==5 || thisPopType==12)){
								toastShow("理由说的太少啦,亲",Toast.LENGTH_SHORT);
								return;
							}
							clickEvent(editText,thisPopType,groupIndex,itemIndex);
						}else{//当点击取消,只隐藏
							dismiss();
						}
					} 
				});

				if(j==0 && strArr.length>1 && itemStr.length() > 4){//组中第一条
					btn_menu.setBackgroundResource(R.drawable.basic_pop_menu_up_selector);
					btn_menu.setEnabled(false);//设置按钮不可点击
					btn_menu.setTextColor((context.getResources().getColor(R.color.black)));
					btn_menu.setTextSize(14);
					
					lay_menu.addView(btn_menu);
				}else if(j==0 && strArr.length>1 && itemStr.length() <= 4){
					btn_menu.setBackgroundResource(R.drawable.basic_pop_menu_up_selector);
					
					lay_menu.addView(btn_menu);
				}else if(j == strArr.length-1 && strArr.length>1){
					View v = new View(context);
					v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
					v.setBackgroundResource(R.color.bg_split_line_color);
					
					lay_menu.addView(v);
					btn_menu.setBackgroundResource(R.drawable.basic_pop_menu_down_selector);
					
					lay_menu.addView(btn_menu);
					
				}else if(j>0 && j < strArr.length-1 && strArr.length>1){
					View v = new View(context);
					v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
					v.setBackgroundResource(R.color.bg_split_line_color);

					lay_menu.addView(v);
					
					// Each middle slot inflates its own field and tempEditView ends up on the last
					// one built, so only that field's text is submitted.
					View view = inflater.inflate(R.layout.basic_item_edit_view, null);
					EditText editText = (EditText)view.findViewById(R.id.pop_editview);
					// A null current value becomes empty so setSelection can place the cursor at
					// the end of the text.
					if(null == curValue){curValue = "";}
					editText.setText(curValue);
					editText.setSelection(curValue.length());
					editText.setHint(hintValue);
					tempEditView = editText;
					tempEditView.setOnClickListener(new OnClickListener() {  
						@Override  
						public void onClick(View v) {  
							inputManager.showSoftInputFromInputMethod(tempEditView.getWindowToken(), 0);  
						}  
					}); 
					lay_menu.addView(view);
				}else{
					btn_menu.setBackgroundResource(R.drawable.basic_pop_menu_normal_selector);
					
					lay_menu.addView(btn_menu);
				}				
			}
			pop_lay.addView(lay_menu);
		}
		
	}

	/**
	 * Like initExistEditView, but each middle slot becomes a star row, a divider and a text field,
	 * and submit buttons report the star score instead of the item index.
	 */
	private void  initExistEditViewAndStarView(List<String[]> list,String bottomMes,final int curScore,String curValue,String hintValue){
		for(int i=0;i<list.size();i++){
			LinearLayout lay_menu = new LinearLayout(context);
			LayoutParams lay_Params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			if(i==0){//第一条(上边距)
				lay_Params.setMargins(Utils.dp2px(context, 14), Utils.dp2px(context, 10), Utils.dp2px(context, 14), Utils.dp2px(context, 10));
			}else{
				lay_Params.setMargins(Utils.dp2px(context, 14), 0, Utils.dp2px(context, 14), Utils.dp2px(context, 10));
			}
			lay_menu.setOrientation(LinearLayout.VERTICAL);
			lay_menu.setLayoutParams(lay_Params);
			lay_menu.setBackgroundResource(R.drawable.basic_pop_menu_bg);
			
			String[] strArr = list.get(i);
			for(int j=0;j<strArr.length;j++){
				final int groupIndex = i;
				final Button btn_menu = new Button(context);
				String itemStr = strArr[j];
				btn_menu.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dp2px(context, 50)));
				btn_menu.setTextColor((context.getResources().getColor(R.color.text_title_common_color)));
				btn_menu.setText(itemStr);
				btn_menu.setTextSize(16);
				
				btn_menu.setOnClickListener(new OnClickListener(){
					@Override  
					public void onClick(View monitorListener) {  
						// Cancel-labelled buttons only dismiss; any other button submits only
						// after a star is chosen, otherwise a toast shows and the popup stays
						// open.
						if(tempEditView != null && !"取消".equals(""+btn_menu.getText())){
							String editText = tempEditView.getText().toString().trim();
							Log.d(TAG, "editText===" + editText);
							if(starScore == 0){        
								toastShow("还没打分呢,亲",Toast.LENGTH_SHORT);
								return;
							}

							// childPosition carries the score 1 to 5 here, not the item index.
							clickEvent(editText,thisPopType,groupIndex,starScore);
						}else{//当点击取消,即只隐藏而不取分数
							dismiss();
						}
						
						
					} 
				});

				if(j==0 && strArr.length>1 && itemStr.length() > 4){//组中第一条
					btn_menu.setBackgroundResource(R.drawable.basic_pop_menu_up_selector);
					btn_menu.setEnabled(false);//设置按钮不可点击
					btn_menu.setTextColor((context.getResources().getColor(R.color.black)));
					btn_menu.setTextSize(14);
					
					lay_menu.addView(btn_menu);
				}else if(j==0 && strArr.length>1 && itemStr.length() <= 4){
					btn_menu.setBackgroundResource(R.drawable.basic_pop_menu_up_selector);
					
					lay_menu.addView(btn_menu);
				}else if(j == strArr.length-1 && strArr.length>1){
					View v = new View(context);
					v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
					v.setBackgroundResource(R.color.bg_split_line_color);
					
					lay_menu.addView(v);
					btn_menu.setBackgroundResource(R.drawable.basic_pop_menu_down_selector);
					
					lay_menu.addView(btn_menu);
					
				}else if(j>0 && j < strArr.length-1 && strArr.length>1){
					View v = new View(context);
					v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
					v.setBackgroundResource(R.color.bg_split_line_color);

					lay_menu.addView(v);
					
					View star_view = inflater.inflate(R.layout.basic_item_star_view, null);
					final TextView bottom_mes= (TextView) star_view.findViewById(R.id.pop_starview_text);
					bottom_mes.setText(bottomMes);
					final ToggleButton star01 = (ToggleButton) star_view.findViewById(R.id.pop_starview_star01);
					final ToggleButton star02 = (ToggleButton) star_view.findViewById(R.id.pop_starview_star02);
					final ToggleButton star03 = (ToggleButton) star_view.findViewById(R.id.pop_starview_star03);
					final ToggleButton star04 = (ToggleButton) star_view.findViewById(R.id.pop_starview_star04);
					final ToggleButton star05 = (ToggleButton) star_view.findViewById(R.id.pop_starview_star05);
					// Checks stars 1 through curScore and leaves starScore at the highest star
					// reached; e.g. 3 checks three stars, 7 checks all five and leaves 5, and 0 or
					// less checks none and keeps the value the setter stored.
					for (int k=1; k<curScore+1; k++) {
						if(k==1){
							star01.setChecked(true);
							starScore = 1;
						}
						if(k==2){
							star02.setChecked(true);
							starScore = 2;
						}
						if(k==3){
							star03.setChecked(true);
							starScore = 3;
						}
						if(k==4){
							star04.setChecked(true);
							starScore = 4;
						}
						if(k==5){
							star05.setChecked(true);
							starScore = 5;
						}
					}
					// Each star click checks that star and every lower one, unchecks the rest and
					// sets starScore to its number, so the row always shows a filled prefix.
					star01.setOnClickListener(new OnClickListener() {  
						@Override  
						public void onClick(View v) {  
							star01.setChecked(true);
							star02.setChecked(false);
							star03.setChecked(false);
							star04.setChecked(false);
							star05.setChecked(false);
							starScore = 1;
						}  
					});
					star02.setOnClickListener(new OnClickListener() {  
						@Override  
						public void onClick(View v) {  
							star01.setChecked(true);
							star02.setChecked(true);
							star03.setChecked(false);
							star04.setChecked(false);
							star05.setChecked(false);
							starScore = 2;
						}  
					});
					star03.setOnClickListener(new OnClickListener() {  
						@Override  
						public void onClick(View v) {  
							star01.setChecked(true);
							star02.setChecked(true);
							star03.setChecked(true);
							star04.setChecked(false);
							star05.setChecked(false);
							starScore = 3;
						}  
					});
					star04.setOnClickListener(new OnClickListener() {  
						@Override  
						public void onClick(View v) {  
							star01.setChecked(true);
							star02.setChecked(true);
							star03.setChecked(true);
							star04.setChecked(true);
							star05.setChecked(false);
							starScore = 4;
						}  
					});
					star05.setOnClickListener(new OnClickListener() {  
						@Override  
						public void onClick(View v) {  
							star01.setChecked(true);
							star02.setChecked(true);
							star03.setChecked(true);
							star04.setChecked(true);
							star05.setChecked(true);
							starScore = 5;
						}  
					});
					lay_menu.addView(star_view);
					// Divider between the star row and the text field that follows it.
					View v1 = new View(context);
					v1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
					v1.setBackgroundResource(R.color.bg_split_line_color);

					lay_menu.addView(v1);
					
					View view = inflater.inflate(R.layout.basic_item_edit_view, null);
					EditText editText = (EditText)view.findViewById(R.id.pop_editview);
					if(null == curValue){curValue = "";}
					editText.setText(curValue);
					editText.setSelection(curValue.length());
					editText.setHint(hintValue);
					tempEditView = editText;
					tempEditView.setOnClickListener(new OnClickListener() {  
						@Override  
						public void onClick(View v) {  
							inputManager.showSoftInputFromInputMethod(tempEditView.getWindowToken(), 0);  
						}  
					}); 
					lay_menu.addView(view);
				}else{
					btn_menu.setBackgroundResource(R.drawable.basic_pop_menu_normal_selector);
					
					lay_menu.addView(btn_menu);
				}				
			}
			pop_lay.addView(lay_menu);
		}
		
	}
	
	/**
	 * 点击事件
	 * btnStr：按钮的文字
	 * thisType:此弹出框的类型
	 */
	protected void  clickEvent(String btnStr,int thisType,int groupPosition,int childPosition){
		// Any exception, such as a failed Activity cast, is printed and swallowed, which can leave
		// the popup open.
		try {
			// Hidden first so the keyboard is down before any branch starts another activity or
			// dismisses.
			if(tempEditView != null){  
				inputManager.hideSoftInputFromWindow(tempEditView.getWindowToken(), 0);  
			}
			// "确定" notifies the listener before dismissing, so the listener still runs while the
			// popup is showing.
			if(btnStr != null && btnStr.equals("确定")){
				popListener.sendClickListenerByBtnText(btnStr,thisType,groupPosition,childPosition);  
				this.dismiss();
			}else if(btnStr != null && btnStr.equals("取消")){
				this.dismiss();
			}else if(btnStr != null && btnStr.equals("拍照")){//跳转调整手机照相机功能
				// Only with mounted external storage; otherwise a toast reports that there is no
				// SD card and the popup stays open.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					PHOTO_DIR.mkdirs();// 创建照片的存储目录

					fileName = getPhotoFileName();
					Log.d("content+popupwindow", "itemsContent:" + fileName);
					mCurrentPhotoFile = new File(PHOTO_DIR, fileName);// 给创建的文件命名
					// The camera is asked to write the full image to that file rather than return
					// a thumbnail.
					Intent intent = getTakePickIntent(mCurrentPhotoFile);// 调用相机
		
					((Activity)this.context).startActivityForResult(intent, 1000);
					this.dismiss();
				}else{
					toastShow("没有SD卡",Toast.LENGTH_SHORT);
				}
				
			}else if(btnStr != null && btnStr.equals("预览")){//跳转预览界面显示
				// Without a bitmap there is nothing to preview, so the popup just closes.
				if(imageBitmap == null){
					this.dismiss();
					return;
				}
				
				// The bitmap reaches PhotoShowViewActivity through a static setter before that
				// activity is started.
				PhotoShowViewActivity.setPaperSource(imageBitmap);
				Intent intent = new Intent();
				intent.setClass(this.context, PhotoShowViewActivity.class);
				this.context.startActivity(intent);
				
				this.dismiss();
			}else if(btnStr != null && btnStr.equals("从相册选择")){//跳转调整本地相册功能
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
				// Restricts the system picker to images in external media storage.
				photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				
				((Activity)this.context).startActivityForResult(photoPickerIntent, 1000);

				dismiss();
				
			}else if(btnStr != null && btnStr.equals("删除")){
				// Delete reaches the listener only while a bitmap is set; otherwise the popup just
				// closes.
				if(imageBitmap == null){
					this.dismiss();
					return;
				}else{
					popListener.sendClickListenerByBtnText(btnStr,thisType,groupPosition,childPosition);  
					this.dismiss();
				}
			}else if(btnStr != null && Constants.POP_TYPE.contains(thisType)){
				popListener.sendClickListenerByBtnText(btnStr,thisType,groupPosition,childPosition);
				this.dismiss();
			}
			} catch (Exception e) {
				e.printStackTrace();
		}

	}
	
	/** 获取手机拍出照片的文件名 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());

		// The quoted IMG stays literal, so names follow IMG_yyyyMMdd_HHmmss.jpg; two shots in the
		// same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");

		return dateFormat.format(date) + ".jpg";
	}
	/** 
	 * 启用系统照相机拍摄照片 
	 */

	public static Intent getTakePickIntent(File f) {
		// The EXTRA_OUTPUT extra tells the camera app where to write the captured image.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));

		return intent;

	}
	
	/**
	 * 关闭软键盘
	 */
	 public void dismiss(){
		 // Overridden so every close path, including the outside-tap handler, hides the keyboard
		 // before the window goes away.
		 if(tempEditView != null){
				inputManager.hideSoftInputFromWindow(tempEditView.getWindowToken(), 0);  
		 }

		 super.dismiss();
	}
	 
	 /**
	  * One Toast is reused so repeated messages replace each other rather than queue up.
	  */
	 private Toast toast = null; //搞成全局变量
	    protected void toastShow(String value,int duration) {
	    	// Null or one-character messages are ignored; duration applies only when the Toast is
	    	// first created and is kept for later texts.
	    	if(value != null && value.length()>1){
		    	if(toast != null){ 
		    		toast.setText(value);
		    	}else{
		    		toast = Toast.makeText(this.context, value, duration);
		    	}
		        toast.show();	
	    	}
	    }
	
	
	
	
	
	/**
	 * 弹窗监听(需要实现相应方法)
	 * @param btnText:弹出框按按钮的值
	 * @param thisType:标识此弹出框的用处
	 * @param groupPosition:条目所在组的位置
	 * @param childPosition:条目的位置或评分
	 */
	public interface PopupMenuWindowListener {
		/**
		 * Called with the tapped label or typed text, the popup type, the group index, and either
		 * the item index or the star score.
		 */
		public void sendClickListenerByBtnText(String btnText,int thisType,int groupPosition,int childPosition);
	}
}
