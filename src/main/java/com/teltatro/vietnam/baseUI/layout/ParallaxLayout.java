/*
 * Draws a horizontally shifting slice of a bitmap behind its children, starting below a header-bar
 * offset, and fades that image in over successive frames. ParallaxViewPager sends scroll progress
 * through setScrollInfo and then invalidates this view. dispatchDraw uses the stored offset to
 * pick the source slice. Recycling the bitmap, on request or on detach, is serialized on a lock
 * shared by all instances. reset turns drawing off and returns the fade to fully transparent.
 */
package com.teltatro.vietnam.baseUI.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.teltatro.vietnam.R;

public class ParallaxLayout  extends RelativeLayout {

    private static final String TAG = ParallaxLayout.class.getSimpleName();

    private Bitmap bitmap;
    /**
     * Declared static, so one lock is shared across every ParallaxLayout instance.
     */
    private static final Object bitmapLock = new Object();

    private Activity uiContext;

    private int headerBarHeight;


    private boolean hasDrawn = false;
    private boolean drawEnabled = false;

    private float scrollX = 0;
    private int position = 0;
    private float positionOffset = 0;

    private float scrollBase;

    private float scaleFactor = 1.0f;

    private int pendingWidth;
    private int pendingCount;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private Paint paint = new Paint();
    boolean dirty = false;
    private ParallaxLayout self = this;

    private int drawHeight = 0;

    private static final int MAX_ALPHA = 255;
    private static final int ALPHA_STEP = 5;
    private float scrollWidth;
    private int alpha = 0;

    public ParallaxLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public ParallaxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public ParallaxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }


    private void initLayout(Context context) {
        // The paint starts fully transparent, so the first frame that draws the bitmap is
        // invisible.
        paint.setAlpha(alpha);
        // uiContext is set only when the view is built with an Activity context; otherwise it
        // stays null until setUiContext is called.
        if(context instanceof Activity) {
            uiContext = (Activity) context;
        }

        headerBarHeight = getResources().getDimensionPixelSize(R.dimen.lesson_header_bar_height);
    }

    public void recycleBitmap() {
        synchronized (bitmapLock) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    public void reset() {
        hasDrawn = false;
        drawEnabled = false;
        alpha = 0;
        paint.setAlpha(0);
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        if (!hasDrawn) {
            hasDrawn = true;
        }


        // The bitmap is drawn only when drawing is enabled and the bitmap exists and has not been
        // recycled. Children are drawn in every case.
        if(drawEnabled && bitmap != null && !bitmap.isRecycled()) {
            // The source slice is as wide as the canvas and starts at scrollWidth *
            // positionOffset. Example: scrollWidth 200, positionOffset 1.5, canvas width 1080
            // gives source x from 300 to 1380 and y from 0 to drawHeight.
            srcRect.set((int) (scrollWidth * positionOffset), 0, (int) (scrollWidth * positionOffset + canvas.getWidth()), drawHeight);
            // 设置图片绘制的开始位置（左上角）
            dstRect.set(0, headerBarHeight, canvas.getWidth(), headerBarHeight + drawHeight);
            try {
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                // fade the background in step by step
                if(alpha < MAX_ALPHA) {
                    // Each frame adds 5 to alpha and invalidates to schedule another frame.
                    // Starting from 0, alpha reaches 255 after 51 draws, and then the invalidation
                    // stops.
                    alpha += ALPHA_STEP;
                    paint.setAlpha(alpha);
                    invalidate();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Called after the bitmap is drawn, so the children appear on top of it.
        super.dispatchDraw(canvas);
    }

    /**
     * Only stores the values. The caller is responsible for invalidating, as ParallaxViewPager
     * does.
     */
    public void setScrollInfo(int scrollX, int position, float positionOffset) {
        this.scrollX = scrollX;
        this.position = position;
        this.positionOffset = positionOffset;
    }

    private void releaseResources() {
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.v(TAG, "on detached from window");
        // After this, nothing is drawn behind the children until a new bitmap is present.
        synchronized (bitmapLock) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setUiContext(Activity uiContext) {
        this.uiContext = uiContext;
    }
}
