/*
 * Builds in code a horizontal banner saying the owner has prepayments, with a "view now" link and
 * a round close button. It stays hidden until setData receives a non-empty list. The link opens an
 * AlertDialog listing the entries stored by setData, and the close button only hides the banner.
 * setData has to be called before the link is tapped, because the dialog is built from the
 * activity and list it stores.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeQueryDetailPreAdapter;
import com.brirador.wygljava.agent.data.entity.charge.ChargePreDetailE;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

public class ChargeQueryDetailPreAlertDialog extends LinearLayout {

    /**
     * Set only by setData and used as the context for the dialog.
     */
    private Activity activity;
    private List<ChargePreDetailE> lstPreDetail;

    public ChargeQueryDetailPreAlertDialog(Context context) {
        super(context);

        init(context);
    }

    public ChargeQueryDetailPreAlertDialog(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ChargeQueryDetailPreAlertDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * The banner is visible only for a non-null, non-empty list and is hidden otherwise; calling
     * this again after a close shows it again if the list has entries.
     */
    public void setData(Activity activity, List<ChargePreDetailE> lstPreDetail)
    {
        this.activity = activity;
        this.lstPreDetail = lstPreDetail;

        if(this.lstPreDetail != null && !this.lstPreDetail.isEmpty()) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    private void init(Context context) {

        // One 20 dp size serves as the height of both text views and as both sides of the square
        // close button.
        int height = Utils.dp2px(context, 20);

        this.setVisibility(View.GONE); //默认关闭
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setBackgroundColor(Color.parseColor("#fec88a"));
        int padding = Utils.dp2px(context, 12);
        int padding1 = Utils.dp2px(context, 8);
        // 12 dp padding left and right, 8 dp top and bottom.
        this.setPadding(padding, padding1, padding, padding1);

        TextView txv1 = new TextView(context);
        txv1.setText("该业主的缴费项目下有预收款，");
        txv1.setTextSize(12);
        txv1.setTextColor(Color.parseColor("#b87e3e"));
        txv1.setGravity(Gravity.CENTER);

        TextView txv2 = new TextView(context);
        txv2.setText("立即查看");
        txv2.setTextSize(12);
        txv2.setTextColor(context.getResources().getColor(R.color.MainColor));
        txv2.setGravity(Gravity.CENTER);

        View vLine = new View(context);
        // Zero size with weight 1 makes this view take all spare width, pushing the close button
        // to the right end.
        LayoutParams lpvLine = new LayoutParams( 0, 0, 1);

        RelativeLayout rlClose = new RelativeLayout(context);

        ImageView imvBg = new ImageView(context);
        // The tinted oval and the close icon are stacked in one RelativeLayout, and the icon's 6
        // dp padding keeps it inside the circle.
        imvBg.setImageDrawable(Utils.tintDrawable(context, R.drawable.basic_oval, "#df8b31"));
        rlClose.addView(imvBg, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ImageView imvClose = new ImageView(context);
        imvClose.setImageResource(R.drawable.equip_top_close);
        int paddingc = Utils.dp2px(context, 6);
        imvClose.setPadding(paddingc, paddingc, paddingc, paddingc);
        rlClose.addView(imvClose, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.addView(txv1, LayoutParams.WRAP_CONTENT, height);
        this.addView(txv2, LayoutParams.WRAP_CONTENT, height);
        this.addView(vLine, lpvLine);
        this.addView(rlClose, height, height);

        //显示查看更多数据, 查看
        setOnShowAlertDialog(txv2);

        setOnClose(rlClose);

    }

    private void setOnClose(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(View.GONE);
            }
        });
    }

    private void setOnShowAlertDialog(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds and shows a new dialog, and setting the content after show
                // replaces the builder's default layout.
                AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyDialogDefault).show();
                dialog.setContentView(getAlertDialogView(dialog));
            }
        });
    }

    /**
     * Builds the dialog body: a list adapter over the entries stored by setData, and a tinted
     * close icon that dismisses the dialog passed in.
     */
    private View getAlertDialogView(final AlertDialog dialog) {

        View view = View.inflate(activity, R.layout.basic_dialog_charge_query_detail_pre, null);
        //处理数据
        ImageView imvClose = (ImageView) view.findViewById(R.id.imvClose);
        imvClose.setImageDrawable(Utils.tintDrawable(activity, R.drawable.equip_top_close,"#905e00"));
        ListView lsvPreDetail = (ListView) view.findViewById(R.id.lsvPreDetail);

        ChargeQueryDetailPreAdapter adapter = new ChargeQueryDetailPreAdapter(activity, this.lstPreDetail);
        lsvPreDetail.setAdapter(adapter);

        imvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return view;

    }


}
