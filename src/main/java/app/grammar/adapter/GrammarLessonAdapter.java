/*
 * Binds a list of PlaybackState entries to GrammarUnitCard rows in a RecyclerView. Each card shows
 * the unit title, color, quiz type and, for some states, video progress. Tapping the card's quiz
 * control opens GrammarLessonActivity, and tapping the card itself opens
 * GrammarLessonVideoActivity with the saved playback position. Both intents carry the unit in a
 * Bundle and the lesson id. The adapter keeps the caller's list rather than a copy, so getData
 * returns that same list and changes to it appear once the caller notifies the adapter.
 */
package app.grammar.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.config2.AppSettings;
import app.database.VideoProgressDao;
import app.model.PlaybackState;
import app.grammar.widget.GrammarUnitCard;
import app.util.FileUtil;
import app.util.FragmentTransitions;
import app.util.MediaPathUtil;
import app.api.HttpRequest;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.teltatro.vietnam.grammarlesson.activity.GrammarLessonActivity;
import com.teltatro.vietnam.grammarlesson.activity.GrammarLessonVideoActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GrammarLessonAdapter extends RecyclerView.Adapter<GrammarLessonAdapter.GrammarViewHolder> {
    /**
     * The empty list is replaced by the constructor argument, so a null argument makes
     * getItemCount and binding throw.
     */
    private List<PlaybackState> items = new ArrayList<>();
    /**
     * Built from the constructor context and queried on each card tap for the stored position of
     * the unit's video.
     */
    private VideoProgressDao mediaCache;
    private Context context;
    private String lessonId;

    public class GrammarViewHolder extends RecyclerView.ViewHolder {
        public GrammarViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The context is used to create cards, start activities and build the DAO; lessonId is
     * forwarded to both activities as "intent_l_id".
     */
    public GrammarLessonAdapter(Context appContext, List<PlaybackState> items, String lessonId) {
        this.context = appContext;
        this.items = items;
        this.lessonId = lessonId;
        mediaCache = new VideoProgressDao(appContext);
    }

    @Override
    public void onBindViewHolder(@NonNull GrammarViewHolder holder, int position) {
        final PlaybackState item = items.get(position);
        int quizType = item.getQuizType();
        if (holder.itemView instanceof GrammarUnitCard) {
            // The last row gets a larger footer margin than the others; with five items, position
            // 4 gets 64 and positions 0 to 3 get 15.
            if (position == this.items.size() - 1) {
                ((GrammarUnitCard) holder.itemView).setFooterMargin(64);
            } else {
                ((GrammarUnitCard) holder.itemView).setFooterMargin(15);
            }
            ((GrammarUnitCard) holder.itemView).setItemColorType(item.getColorType());
            ((GrammarUnitCard) holder.itemView).setQuizType(quizType);

            // A display setting of 0 selects Title, and any other value selects Title_Trad.
            if (AppSettings.getInstance(BaseApplication.getContext()).getChineseDisplay() == 0) {
                ((GrammarUnitCard) holder.itemView).setTitle(item.getUnit().Title);
            } else {
                ((GrammarUnitCard) holder.itemView).setTitle(item.getUnit().Title_Trad);
            }

            ((GrammarUnitCard) holder.itemView).setQuizOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Listeners are rebuilt on every bind and capture the item for this position,
                    // so a recycled card never opens the unit it showed before.
                    Intent intent = new Intent(GrammarLessonAdapter.this.context, GrammarLessonActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("g_unit", item.getUnit());
                    intent.putExtra("intent_l_id", GrammarLessonAdapter.this.lessonId);
                    intent.putExtra("bundle_extra", b);
                    FragmentTransitions.startActivityWithTransition(GrammarLessonAdapter.this.context, intent);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The video needs either a local copy or a network connection.
                    if (FileUtil.isFileExists(MediaPathUtil.getVideoFilePath(item.getUnit().Video.FileName)) || HttpRequest.isNetworkAvailable(GrammarLessonAdapter.this.context)) {
                        // The value under "g_hs" is the first element of the pair returned by
                        // getVideoProgress, cast to Serializable so it can travel in the intent.
                        Intent intent = new Intent(GrammarLessonAdapter.this.context, GrammarLessonVideoActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("g_unit", item.getUnit());
                        intent.putExtra("bundle_extra", b);
                        intent.putExtra("intent_l_id", GrammarLessonAdapter.this.lessonId);
                        intent.putExtra("g_hs", (Serializable) GrammarLessonAdapter.this.mediaCache.getVideoProgress(item.getUnit().Video.FileName).first);
                        FragmentTransitions.startActivityWithTransition(GrammarLessonAdapter.this.context, intent);
                    } else {
                        // Reached only when the video file is not stored locally and no network is
                        // reported.
                        Toast.makeText(GrammarLessonAdapter.this.context, R.string.common_network_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // States 0 and 2 hide the bar. State 1 shows curpos against duration unless quizType
            // is 2. Any other value leaves the bar as the previous bind of this recycled card set
            // it.
            int videoState = item.getVideoState();
            switch (videoState) {
                case 0:
                    ((GrammarUnitCard) holder.itemView).setProgressBarVisiblie(false);
                    break;
                case 1:
                    if (quizType == 2) {
                        ((GrammarUnitCard) holder.itemView).setProgressBarVisiblie(false);
                    } else {
                        ((GrammarUnitCard) holder.itemView).setProgressBarVisiblie(true);
                        ((GrammarUnitCard) holder.itemView).setProgress(item.getCurpos(), item.getDuration());
                    }
                    break;
                case 2:
                    ((GrammarUnitCard) holder.itemView).setProgressBarVisiblie(false);
                    break;
                default:
                    break;
            }

            switch (quizType) {
                case 0:
                    ((GrammarUnitCard) holder.itemView).setQuizType(0);
                    break;
                case 1:
                    ((GrammarUnitCard) holder.itemView).setQuizType(1);
                    break;
                case 2:
                    ((GrammarUnitCard) holder.itemView).setQuizType(2);
                    break;
                default:
                    break;
            }
        }
    }

    @NonNull
    @Override
    public GrammarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cards are created in code rather than inflated, and viewType is ignored because every
        // row uses the same card class.
        GrammarUnitCard grammarItem = new GrammarUnitCard(context);
        return new GrammarViewHolder(grammarItem);
    }

    /**
     * Returns the adapter's live list, so edits made through it affect what is displayed.
     */
    public List<PlaybackState> getData(){
        return this.items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
