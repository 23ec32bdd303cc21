/*
 * Builds its content once in the constructor, so setMessage and setImage only change the two child
 * views. The window's own background is made transparent so that the drawn shape is what shows.
 */
package info.qualetro.simplehud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框: 图标在上, 文字在下, 深色圆角底
 */
public class SimpleHUDDialog extends Dialog {

    private ImageView imageView;
    private TextView messageView;

    public SimpleHUDDialog(Context context) {
        super(context);
        LinearLayout lay = new LinearLayout(context);
        lay.setOrientation(LinearLayout.VERTICAL);
        lay.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels: at density 2.0 the padding is 32 px and the corner radius 16
        // px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        lay.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // ARGB with alpha 0xCC, about 80 % opaque black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        lay.setBackground(bg);
        imageView = new ImageView(context);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        lay.addView(imageView);
        lay.addView(messageView);
        setContentView(lay);
        if (getWindow() != null) {
            // Clears the default window background so only the rounded shape shows; it is guarded
            // because getWindow may return null.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static SimpleHUDDialog createDialog(Context context) {
        return new SimpleHUDDialog(context);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setImage(Context context, int resId) {
        imageView.setImageResource(resId);
    }
}
