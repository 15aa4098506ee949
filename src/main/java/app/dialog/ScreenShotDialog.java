/*
 * Shows a screenshot bitmap in a dialog that closes when its main view is tapped. build() first
 * measures the main container with no size limit. If a screenshot was set, it then resizes the
 * container to its measured width and to a height that keeps the bitmap's aspect ratio, and puts
 * the bitmap in the image view. The screenshot must be set before build(), and the dialog is
 * returned unshown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teltatro.vietnam.R;

public class ScreenShotDialog extends Dialog {

    public ScreenShotDialog(Context context) {
        super(context);
    }

    public ScreenShotDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class ScreenShotBuilder {
        private Context context;
        private Bitmap screenshot = null;


        public ScreenShotBuilder(Context context) {
            this.context = context;
        }

        public ScreenShotDialog build() {
            final ScreenShotDialog dialog = new ScreenShotDialog(context, R.style.ScreenShot);

            dialog.setContentView(R.layout.dialog_screen_short);
            dialog.setCanceledOnTouchOutside(false);

            View view = dialog.findViewById(R.id.dialog_main);
            // Measuring with UNSPECIFIED specs gives the view its natural size before the window
            // is laid out, so getMeasuredWidth() already has a value here.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            if (screenshot != null) {
                // Keep the screenshot's aspect ratio at the measured width
                int originalHeight = screenshot.getHeight();
                int originalWidth = screenshot.getWidth();
                // For example, a measured width of 900 px and a 1080x1920 bitmap give 900 / 1080 *
                // 1920 = 1600 px. The new FrameLayout params assume the container's parent is a
                // FrameLayout.
                int height = (int) ((float) view.getMeasuredWidth() / originalWidth * originalHeight);
                view.setLayoutParams(new FrameLayout.LayoutParams(view.getMeasuredWidth(), height));


                ((ImageView) dialog.findViewById(R.id.screen_short)).setImageBitmap(screenshot);
            }
            // Tapping the container dismisses the dialog; taps outside it do not.
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }

        public ScreenShotBuilder setScreenshot(Bitmap screenshot) {
            this.screenshot = screenshot;
            return this;
        }

    }
}
