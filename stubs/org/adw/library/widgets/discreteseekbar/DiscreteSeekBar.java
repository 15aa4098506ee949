// Stand-in for discrete-seekbar's DiscreteSeekBar (library not served): an android.widget.SeekBar with the members ControllerCover and SettingDialog call.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar whose progress changes are reported to an {@link OnProgressChangeListener}, and whose
 * value label (read out as the bar's state description) can be computed by a
 * {@link NumericTransformer}.
 */
public class DiscreteSeekBar extends SeekBar {

    /** Told of progress changes and of the start and end of a drag. */
    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    /** Turns a progress value into the value shown for it. */
    public abstract static class NumericTransformer {
        /** The number shown for value. */
        public abstract int transform(int value);

        /** True if the label comes from {@link #transformToString} instead of {@link #transform}. */
        public boolean useStringTransform() {
            return false;
        }

        /** The text shown for value when {@link #useStringTransform} is true. */
        public String transformToString(int value) {
            return String.valueOf(value);
        }
    }

    private OnProgressChangeListener mProgressListener;
    private NumericTransformer mNumericTransformer;

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateValueLabel();
                if (mProgressListener != null) {
                    mProgressListener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mProgressListener != null) {
                    mProgressListener.onStartTrackingTouch(DiscreteSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mProgressListener != null) {
                    mProgressListener.onStopTrackingTouch(DiscreteSeekBar.this);
                }
            }
        });
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.mProgressListener = listener;
    }

    public void setNumericTransformer(NumericTransformer transformer) {
        this.mNumericTransformer = transformer;
        updateValueLabel();
    }

    /**
     * Tints the thumb with thumbColor. indicatorColor is the colour of the value bubble, which this
     * bar does not draw (the value is given as its state description instead).
     */
    public void setThumbColor(int thumbColor, int indicatorColor) {
        setThumbTintList(ColorStateList.valueOf(thumbColor));
    }

    /** The label for the current progress, as the transformer (if any) gives it. */
    private void updateValueLabel() {
        int value = getProgress();
        String label;
        if (mNumericTransformer == null) {
            label = String.valueOf(value);
        } else if (mNumericTransformer.useStringTransform()) {
            label = mNumericTransformer.transformToString(value);
        } else {
            label = String.valueOf(mNumericTransformer.transform(value));
        }
        setStateDescription(label);
    }
}
