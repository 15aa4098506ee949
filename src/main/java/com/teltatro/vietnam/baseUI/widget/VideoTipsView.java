/*
 * Shows one line of hint text for a video screen, switching among a default tip, a submit tip and
 * per-word translations. setTips loads word details from the resource manager into a map keyed by
 * uid, and showTip looks them up and shows the translation in green. The default and submit tips
 * show in gray. setDefaultTip also freezes the text view's height after its first layout so later
 * texts keep the same height.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.content.model.WordDetail;
import app.content.model.Word;
import app.kp.resource.KpResourceManager;
import app.util.ListUtil;
import app.util.LocaleUtils;

import com.teltatro.vietnam.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoTipsView extends RelativeLayout {
    private Context context;
    private View contentView;
    private TextView tipText;
    /**
     * Maps a detail's Uid to the detail. Filled by setTips and read by showTip.
     */
    private HashMap<String,WordDetail> tipMap =new HashMap<>();
    private KpResourceManager tipProvider;
    private String defaultTip;
    private String submitTip;
    private int tipHeight =0;

    public VideoTipsView(Context context) {
        super(context);
        this.context= context;
        initViews();
    }

    public VideoTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context= context;
        initViews();
    }

    public VideoTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context= context;
        initViews();
    }

    /**
     * Returns the translation, or an empty string when it is empty or null.
     */
    private String getTipText(WordDetail word) {
        String tip = "";

        if (!TextUtils.isEmpty(word.Trans)) {
            tip = word.Trans;
        }
        return  tip;
    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.layout_video_tips, this, true);
        contentView = rootView.findViewById(R.id.main);
        tipText = rootView.findViewById(R.id.text_content);
        tipProvider = new KpResourceManager(context);
    }

    public void showDefaultTip() {
        if (!TextUtils.isEmpty(this.defaultTip)) {
            tipText.setText(this.defaultTip);
            tipText.setTextColor(ContextCompat.getColor(context, R.color.color_gray));
        }
    }

    /**
     * Empty or unknown keys leave the current text and color unchanged.
     */
    public void showTip(String key) {
        if(TextUtils.isEmpty(key)) {
            return;
        }

        if(ListUtil.isMapNotEmpty(tipMap)) {
            WordDetail detail = tipMap.get(key);
            if (detail != null) {
                tipText.setText(getTipText(detail));
                tipText.setTextColor(ContextCompat.getColor(context, R.color.color_green));
            }
        }
    }

    public void showSubmitTip() {
        if (!TextUtils.isEmpty(this.submitTip)) {
            tipText.setText(this.submitTip);
            tipText.setTextColor(ContextCompat.getColor(context, R.color.color_gray));
        }
    }
    /**
     * A one-shot layout listener is added even when the tip is empty; it fixes the height measured
     * at the next layout.
     */
    public void setDefaultTip(String tip) {
        if (!TextUtils.isEmpty(tip))   {
            defaultTip = tip;
            tipText.setText(tip);
            tipText.setTextColor(ContextCompat.getColor(context, R.color.color_gray));
        }

        // fix tips height
        tipText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on first call so the height is captured only once; later texts neither
                // grow nor shrink the view.
                tipText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                tipHeight = tipText.getMeasuredHeight();
                ViewGroup.LayoutParams lp = tipText.getLayoutParams();
                lp.height = tipHeight;
                tipText.setLayoutParams(lp);
                tipText.setMinHeight(tipHeight);
            }
        });
    }

    public void setSubmitTip(String tip) {
        if (!TextUtils.isEmpty(tip))    {
            submitTip = tip;
        }
    }

    /**
     * The map is cleared first, so a null or empty list leaves no word tips.
     */
    public void setTips(List<Word> words) {
        tipMap.clear();
        if (ListUtil.isNotEmpty(words)) {
            List<String> testTips = new ArrayList<>();
            for(Word item:words) {
                // Only words with Type 0 have their Ids sent for details.
                if(item.Type==0) {
                    testTips.add(item.Id);
                }
            }

            // Details are fetched in the app's resolved language, and each one is stored under its
            // own Uid.
            List<WordDetail> details = tipProvider.getGrammarDetails(LocaleUtils.resolveAppLanguage(context),
                     testTips);
            for(WordDetail item:details) {
                tipMap.put(item.Uid, item);
            }
        }
    }

}
