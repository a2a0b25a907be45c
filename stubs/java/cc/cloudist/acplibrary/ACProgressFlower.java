/*
 * Small working replacement for the ACProgressFlower library (not served by any registry here): a
 * progress dialog that shows a spinner and a text in the given colours.
 */
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        layout.setBackground(new ColorDrawable(builder.fadeColor));
        layout.addView(new ProgressBar(builder.context));
        TextView text = new TextView(builder.context);
        text.setText(builder.text);
        text.setTextColor(builder.themeColor);
        layout.addView(text);
        setContentView(layout);
        setCancelable(false);
    }

    public static class Builder {
        private final Context context;
        private int themeColor;
        private int fadeColor;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        /** The spinner's turn, ACProgressConstant.DIRECT_CLOCKWISE or not: a plain spinner here. */
        public Builder direction(int direction) {
            return this;
        }

        public Builder themeColor(int color) {
            themeColor = color;
            return this;
        }

        public Builder fadeColor(int color) {
            fadeColor = color;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
