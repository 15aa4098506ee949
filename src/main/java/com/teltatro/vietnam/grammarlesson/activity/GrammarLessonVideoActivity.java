package com.teltatro.vietnam.grammarlesson.activity;

import android.os.Bundle;

import app.content.model.Unit;
import app.database.VideoProgressDao;
import app.util.MediaPathUtil;

import com.teltatro.vietnam.review.activity.VideoActivity;

/**
 * Plays the video of one grammar unit, passed serialized as "g_unit" in the "bundle_extra"
 * bundle. Playback starts from the saved position "g_hs", and the position reached is kept in
 * VideoProgressDao, from which the unit list shows its progress.
 */
public class GrammarLessonVideoActivity extends VideoActivity {
    private Unit unit;
    private VideoProgressDao progressDao;

    @Override
    protected boolean readVideo() {
        Bundle bundle = getIntent().getBundleExtra("bundle_extra");
        unit = bundle == null ? null : (Unit) bundle.getSerializable("g_unit");
        if (unit == null || unit.Video == null) {
            return false;
        }
        progressDao = new VideoProgressDao(this);
        videoFileName = unit.Video.FileName;
        videoUrl = MediaPathUtil.getVideoUrl(videoFileName);
        return true;
    }

    @Override
    protected int getStartPosition() {
        Object start = getIntent().getSerializableExtra("g_hs");
        return start instanceof Integer ? (Integer) start : 0;
    }

    @Override
    protected void onPositionSaved(int position, int duration) {
        progressDao.saveVideoProgress(videoFileName, position, duration);
    }
}
