/*
 * Compound view with two checkboxes, cannt-post and cannt-chat, inflated in the three-argument
 * constructor that the other two chain to. initStatus locks and greys out each option already in
 * force, and the two query methods report the current checked states to the owning dialog.
 */
package com.hd.patrolsdk.modules.check.view.widgets;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.check.interfaces.ICheckUserSelectedListener;

public class MultiSelectedView extends ConstraintLayout {

    private ICheckUserSelectedListener checkUserOnSelected;
    private String title;
    private String tips;


    private CheckBox canntPostCB;
    private CheckBox canntChatCB;
    private boolean alreadyCanntPost;
    private boolean alreadyCanntChat;
    /**
     * Flags arrive as (chat, post); a true flag disables that checkbox and paints its label gray,
     * a false flag re-enables it with the dark color, so a later call with other flags restores
     * the option.
     */
    public void initStatus(boolean alreadyCanntChat,boolean alreadyCanntPost){
        this.alreadyCanntChat=alreadyCanntChat;
        this.alreadyCanntPost=alreadyCanntPost;
        TextView canntPostTV=findViewById(R.id.cannt_post_desc);
        TextView canntChatTV=findViewById(R.id.cannt_chat_desc);
        if(alreadyCanntChat){
            canntChatCB.setEnabled(false);
            canntChatTV.setTextColor(getResources().getColor(R.color.text_color_gray));
        }else{
            canntChatCB.setEnabled(true);
            canntChatTV.setTextColor(getResources().getColor(R.color.color_FF1C222E));
        }

        if(alreadyCanntPost){
            canntPostCB.setEnabled(false);
            canntPostTV.setTextColor(getResources().getColor(R.color.text_color_gray));
        }else{
            canntPostCB.setEnabled(true);
            canntPostTV.setTextColor(getResources().getColor(R.color.color_FF1C222E));
        }


    }

    public MultiSelectedView(Context context) {
        this(context,null);
    }

    public MultiSelectedView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MultiSelectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // lookups here and in initStatus find them.
        View view = View.inflate(context, R.layout.layout_check_multi_selected_view,this);
        canntPostCB=view.findViewById(R.id.cannt_post_cb);
        canntChatCB=view.findViewById(R.id.cannt_chat_cb);

    }

    /**
     * Reports the checked state only; a disabled box still returns whatever state it already had.
     */
    public boolean canntPostSelected(){
        return canntPostCB.isChecked();


    }
    public boolean canntChatSelected(){
        return canntChatCB.isChecked();
    }

}
