/*
 * Builds the color and drawable values for a speaker control from app resources, fixed to a green
 * icon and background.
 */
package app.model;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.teltatro.vietnam.R;

public class SpeakerStyle {
    public int primaryColor;
    public int secondaryColor;
    public int speakerIconRes;
    public int speakerBgRes;

    public SpeakerStyle(Context context) {
        this.speakerIconRes = R.drawable.icon_speaker_green_2;
        this.speakerBgRes = R.drawable.bg_speaker_green;
        // Both colors resolve from the same green resource through ContextCompat against the given
        // context.
        this.primaryColor = ContextCompat.getColor(context, R.color.color_green);
        this.secondaryColor = ContextCompat.getColor(context, R.color.color_green);
    }
}
