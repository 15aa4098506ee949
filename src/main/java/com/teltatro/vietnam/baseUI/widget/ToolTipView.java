/*
 * Shows a clickable tooltip bubble next to an anchor view inside a parent layout. The constructors
 * inflate the bubble and register a one-shot pre-draw listener. show stores the config and anchor
 * and fills in the text, pinyin and style. Positioning happens in show if the first pre-draw has
 * already run, otherwise in onPreDraw after the width has been capped. updatePosition computes the
 * horizontal and vertical offsets relative to the parent, aligns the arrow with the anchor's
 * center and runs a 150 ms fade-and-scale entrance. Clicking dismisses through the owning layout
 * when one is set.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DisplayUtil;
import app.util.PinyinTypefaceHelper;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.CenterLineRelativeLayout;

import java.util.ArrayList;
import java.util.Collection;

public class ToolTipView extends LinearLayout implements ViewTreeObserver.OnPreDrawListener,
        View.OnClickListener {
    private static final String TAG = ToolTipView.class.getSimpleName();

    private ToolTipRelativeLayout parentView;
    private ImageView pointerDownView;
    private ImageView pointerUpView;
    private TextView contentText;
    private TextView pinyinText;
    
    private RelativeLayout mainLayout;

    private View anchorView;
    private ToolTipConfig config;
    
    private ViewGroup contentHolder;
    
    private CenterLineRelativeLayout contentContainer;
    
    /**
     * Set once by the first onPreDraw. It tells show whether layout sizes are ready for
     * positioning right away.
     */
    private boolean preDrawn = false;
    private int anchorX;
    private int anchorY;

    /**
     * With keepInParent, the horizontal position is nudged by appliedMargin near the container's
     * edges.
     */
    private boolean keepInParent    =   false;
    private int appliedMargin       =   0;

    private View containerView;

    private boolean yellowStyle = false;
    
    private int maxWidth;
    private int minWidth;
    /**
     * Content width capped at maxWidth, first set in onPreDraw and reused for horizontal
     * placement.
     */
    private int tipWidth;

    public ToolTipView(Context context) {
        super(context);
        initViews(context);
    }

    public ToolTipView(Context context, View containerView) {
        super(context);

        this.containerView      =   containerView;
        initViews(context);
    }

    public ToolTipView(Context context, View containerView, boolean keepInParent) {
        super(context);

        this.containerView      =   containerView;
        this.keepInParent       =   keepInParent;
        initViews(context);
    }

    private void clearState() {
    }
    
    /**
     * Requires show to have set anchorView and config, and the tooltip to be attached to a parent
     * View.
     */
    private void updatePosition() {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Rect rect = new Rect();
        Rect dummy = new Rect();
        ((View)getParent()).getDrawingRect(rect);
        int[] prntloc = new int[2];
        ((View)getParent()).getLocationOnScreen(prntloc);
        
        int anchorWidth = anchorView.getWidth();
        int anchorHeight = anchorView.getHeight();

        // Anchor position relative to the parent, found from the difference of their screen
        // locations.
        anchorX = location[0]-prntloc[0];
        anchorY = location[1]-prntloc[1];

        int midAnchor = anchorX + (anchorWidth / 2);
        
        //render below when direction is below, or auto and the anchor lies above the parent's bottom edge
        int posVertical = anchorY - ((View)getParent()).getHeight();
        // For example, with parent height 800 and anchorY 300, posVertical is -500, so AUTO
        // renders below the anchor.
        boolean renderBelow = (config.getDirection() == ToolTipConfig.DIRECTION_BELOW
                || (config.getDirection() == ToolTipConfig.DIRECTION_AUTO && (posVertical < 0) ));


        tipWidth = Math.min(maxWidth, tipWidth);
        // Centers on the anchor, clamped on both sides. With midAnchor 100 and width 300, max(0,
        // -50) gives 0. With midAnchor 650, 500+300 exceeds a right edge of 720, so the tooltip
        // moves to 420.
        int posHorizontal = Math.max(0, midAnchor - tipWidth / 2);
        if (posHorizontal + tipWidth > rect.right) {
            posHorizontal = rect.right - this.tipWidth;
        }

        // At the left edge it is pinned at the margin. When the space left on the right is no more
        // than the margin, it shifts left by the margin.
        if (keepInParent) {
            if (posHorizontal <= appliedMargin) {
                setX(appliedMargin);
            }
            else {
                int parentWidth = containerView.getWidth();
                int marginalSpace = parentWidth - posHorizontal - this.tipWidth;
                if (marginalSpace <= appliedMargin) {
                    setX(posHorizontal - appliedMargin);
                }
                else {
                    setX(posHorizontal);
                }
            }
        }
        else {
            setX(posHorizontal);
        }


        
        //how much to put down
        int posVerticalAdd = anchorHeight;
        
        // Must run after setX, because the arrow offset is measured from the tooltip's new x.
        updatePointerPosition(midAnchor,renderBelow);
        
        if (renderBelow) {
          // Below placement starts right at the anchor's bottom edge, never above the parent's
          // top.
          posVertical = Math.max(0, anchorY + posVerticalAdd);
        }
        
        
        if(config.getDirection() == ToolTipConfig.DIRECTION_ABOVE) {
        	
        	
        	// The current height can reflect a width above maxWidth, so the layout is re-measured
        	// at exactly maxWidth to get the height it will really have.
        	int viewHeight = this.mainLayout.getHeight();
        	
        	int viewWidth = this.mainLayout.getWidth();
        	 if (viewWidth > maxWidth) {
        		 this.mainLayout.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                         MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        		 viewHeight = this.mainLayout.getMeasuredHeight();
        	 }
        	 
        	 posVertical = anchorY - viewHeight;
        }

        setTranslationY(posVertical);

        // The up arrow points at an anchor above the bubble, and the down arrow at an anchor below
        // it.
        pointerUpView.setVisibility(renderBelow ? View.VISIBLE : View.GONE);
        pointerDownView.setVisibility(renderBelow ? View.GONE : View.VISIBLE);
        
        
        Collection<Animator> animators = new ArrayList<>(1);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0,1);
        animators.add(alpha);
        
        // The pivot sits on the edge nearest the anchor, so the bubble grows out from the arrow.
        this.setPivotX(this.getMeasuredWidth()/2);
        if(renderBelow) {
        	 this.setPivotY(0);        	
        } else {
        	 this.setPivotY(this.getMeasuredHeight());
        }

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0,1);
        animators.add(scaleX);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0,1);
        animators.add(scaleY);

        
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(150);
        
        animatorSet.start();
    }

    /**
     * Inflates the bubble into this view and looks up its parts. The pre-draw listener registered
     * here drives the first positioning.
     */
    private void initViews(Context context) {
    	ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        this.setOrientation(VERTICAL);
        // The looked-up ids all come from this layout, so any renamed id there breaks the
        // findViewById calls below.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tool_tip, this, true);
        this.setClickable(true);
        this.setOnClickListener(this);
        mainLayout = findViewById(R.id.main);
        contentContainer = findViewById(R.id.content_container);
        pinyinText = findViewById(R.id.tooltip_pinyin);
        PinyinTypefaceHelper.getInstance(this.getContext()).applyPinyinTypeface(pinyinText);
        pointerUpView = findViewById(R.id.tooltip_pointer_up);
        contentHolder = findViewById(R.id.tooltip_contentholder);
        contentText = findViewById(R.id.tooltip_contenttv);
        pointerDownView = findViewById(R.id.tooltip_pointer_down);

        maxWidth = context.getResources().getDimensionPixelSize(R.dimen.tip_max_width);
        minWidth = context.getResources().getDimensionPixelSize(R.dimen.tip_min_width);

        clearState();

        //When view is finally rendered, update onPreDraw()
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    /**
     * Disables clicks at once so repeated taps do nothing. The removal is posted to the main
     * looper so it runs after the current event.
     */
    public void dismiss() {
        final ViewManager parent = (ViewManager) this.getParent();
        setClickable(false);
        if (parent != null) {
          Handler handler = new Handler(Looper.getMainLooper());
          
          handler.post(new Runnable() {
              @Override
              public void run() {
                  parent.removeView(ToolTipView.this);
              }
          });
        }
    }
    
    
    /**
     * isDown means the tooltip sits below the anchor, so the up arrow's width is used. For
     * example, with center 200, tooltip x 120 and arrow width 20, both arrows go to 70.
     */
    public void updatePointerPosition(int pointerCenterX,boolean isDown) {
    	int pointerW = isDown? this.pointerUpView.getMeasuredWidth(): this.pointerDownView.getMeasuredWidth();
    	float pointerX = pointerCenterX - this.getX()-pointerW/2;
    	this.pointerUpView.setX(pointerX);
    	this.pointerDownView.setX(pointerX);
    }


    public void setParentView(ToolTipRelativeLayout layout) {
        parentView = layout;
    }

    public void setApplyedMargin(int margin) {
        appliedMargin = margin;
    }
    
    /**
     * May be called before or after the first pre-draw; positioning is deferred until layout sizes
     * exist.
     */
    public void show(ToolTipConfig config, View anchor,boolean yellowStyle) {
        this.yellowStyle = yellowStyle;
        this.config = config;
        this.anchorView = anchor;

        if (config.getText() != null) {
            contentText.setText(this.config.getText());
        }
        
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        // Default vertical margins are 10 dp; the pinyin branch below shrinks them to 6 dp to make
        // room for the pinyin line.
        contentParams.topMargin = DisplayUtil.dpToPx(10.0f);
        contentParams.bottomMargin = DisplayUtil.dpToPx(10.0f);
        contentContainer.setLayoutParams(contentParams);
        
        if (this.config.hasPinyin() && this.config.getPinyin()!=null) {
        	
                contentParams.topMargin = DisplayUtil.dpToPx(6.0f);
                contentParams.bottomMargin = DisplayUtil.dpToPx(6.0f);
                contentContainer.setLayoutParams(contentParams);
        
        	
        	pinyinText.setTextColor(getContext().getResources().getColor(R.color.color_green));
            pinyinText.setText(this.config.getPinyin());
            pinyinText.setVisibility(View.VISIBLE);
            contentContainer.setHasDivider(true);
        } 


        // The yellow style swaps the background and both arrow images and makes the content text
        // white.
        if (yellowStyle) {
            contentHolder.setBackgroundResource(R.drawable.pic_fanyiyellow);
            contentText.setTextColor(Color.WHITE);
            pointerUpView.setImageResource(R.drawable.pic_sanjiaoyellow);            
            pointerDownView.setImageResource(R.drawable.pic_sanjiaoyellowdown);            
        }


        if(preDrawn) {
            updatePosition();
        }
    }

    @Override
    public void onClick(View v) {
        if(parentView != null) {
            parentView.dismiss();
        } else {
            dismiss();
        }
    }

    /**
     * Removes itself first so this runs only once. Returning true lets the frame draw.
     */
    @Override
    public boolean onPreDraw() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        preDrawn = true;
        
        this.tipWidth = contentHolder.getWidth();
        if (tipWidth > maxWidth) {
        	// Too-wide content is capped through its layout params. This cast requires
        	// contentHolder to sit in a RelativeLayout.
        	RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentHolder.getLayoutParams();
        	contentParams.width = maxWidth;
        	contentHolder.setLayoutParams(contentParams);
		} 
        

        // The new params take effect only at the next layout, so the measured width is capped here
        // again. Setting this view's own params requires a RelativeLayout parent.
        this.tipWidth = Math.min(contentHolder.getWidth(), maxWidth);
        RelativeLayout.LayoutParams selfParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        selfParams.width = tipWidth;
        setLayoutParams(selfParams);

        if (this.config != null) {
            // A detached tooltip has no parent to measure against, so positioning is skipped.
            if(this.getParent() == null) {
                return true;
            }
            updatePosition();
        }


        return true;
    }

}
