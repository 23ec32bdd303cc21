/*
 * Builds a dialog at the bottom of the screen that lists phone numbers; tapping a number opens the
 * dialer with it and closes the dialog, and the cancel view only closes it. A create method makes
 * the instance and runs init, which sets up the layout, the list and the cancel view.
 * setPhoneNumber and setText return the same instance for chaining before show. The list has no
 * adapter until setPhoneNumber is called.
 */
package com.hd.patrolsdk.modules.passinfo.view.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.ui.widget.dialog.GenericDialog;

import java.util.List;

public class CallPropertyPopupWindow implements View.OnClickListener {

    private GenericDialog popupWindow;
    TextView cancelView;
    private Context mContext;


    /**
     * Used as the size of an AT_MOST measure spec, so it is in pixels.
     */
    private int maxHeight = 400;
    private RecyclerView mPhoneListView;


    public static CallPropertyPopupWindow create(Context context) {
        // With a null title, init leaves the layout's own title text untouched.
        return (new CallPropertyPopupWindow()).init(null, context);
    }

    public static CallPropertyPopupWindow create(String title, Context context) {
        return (new CallPropertyPopupWindow()).init(title, context);
    }

    private CallPropertyPopupWindow init(String title, Context context) {
        mContext = context;
        popupWindow = new GenericDialog(context);
        popupWindow.setContentLayout(R.layout.layout_call_property);
        // Gravity.BOTTOM anchors the dialog to the screen bottom.
        popupWindow.setGravity(Gravity.BOTTOM)
                .setWindowAnimations(R.style.PopupAnimation)
                .setWindowFloat(false);
        View view = popupWindow.getDecorView();
        initPhoneListRecyclerView(view);
        if (title != null) {
            TextView titleView = (TextView) view.findViewById(R.id.title);
            titleView.setText(title);
        }

        // The cancel view is looked up by tag rather than id, and the same view is kept in
        // cancelView so setText can relabel it.
        View cancelTextView = view.findViewWithTag("cancel");
        cancelTextView.setOnClickListener(this);
        cancelView = (TextView) view.findViewWithTag("cancel");
        return this;
    }

    private void initPhoneListRecyclerView(View view) {
        mPhoneListView = (RecyclerView) view.findViewById(R.id.phone_list);
        mPhoneListView.setLayoutManager(new MyLinearLayoutManager(mContext));
    }

    public CallPropertyPopupWindow setPhoneNumber(List<String> phoneNum){
        // Each row shows one number, and its click handler captures that row's string for
        // callPhone.
        SingleAdapter adapter = new SingleAdapter<String>(R.layout.call_property_phone_item, phoneNum) {
            @Override
            public void convert(int position, final String s, BaseViewHolder holder) {
                TextView textView = (TextView) holder.getView(R.id.phone);
                textView.setText(s);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone(s);
                    }
                });
            }
        };
        mPhoneListView.setAdapter(adapter);
        return this;
    }

    /**
     * Changes the label of the cancel view and returns this for chaining.
     */
    public  CallPropertyPopupWindow setText(String text) {
        if (cancelView != null) {
            cancelView.setText(text);
        }
        return this;
    }


    public void show() {
        popupWindow.show();
    }

    private void callPhone(String phoneNo){
        // A null or empty number opens no dialer, but the dialog is still dismissed.
        if(!TextUtils.isEmpty(phoneNo)){
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ phoneNo));
            // NEW_TASK lets startActivity work when mContext is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }

    class MyLinearLayoutManager extends LinearLayoutManager {

        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        // Caps the list height at maxHeight
        @Override
        public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
            // The incoming height spec is ignored: ten 50 px rows (500 px) measure to at most 400
            // px, while three rows (150 px) stay smaller.
            hSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
            super.setMeasuredDimension(childrenBounds, wSpec, hSpec);
        }
    }
}
