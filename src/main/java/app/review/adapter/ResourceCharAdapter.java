/*
 * Binds one review row for each SentenceDetail item under a topic group, using the base adapter's
 * groups, itemWidth, display mode and collected-id list. getChildView reads the item and its
 * group's status map, fills text, pinyin and translation, and sizes the two icon columns. It also
 * wires a row click that opens a detail screen and a star click that toggles the item's Uid in
 * both the in-memory list and the DAO. Group ids here are their positions.
 */
package app.review.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.content.model.SentenceDetail;
import app.util.ImageUtils;
import app.lesson.wordview.PinyinUtils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.review.activity.ResourceCharDetailActivity;

import java.util.HashMap;

public class ResourceCharAdapter extends ReviewExpandableAdapter {
    private Context context;
    public ResourceCharAdapter(Context context , int displayMode , int width) {
        super(context, displayMode ,width);
        this.context = context;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids follow position, so a group's id changes if the group list is reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
        // A recycled row is reused, so every text, visibility, background and listener below is
        // set again on each bind, and nothing from the earlier item survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_review_list_child, parent, false);
        }

        final SentenceDetail detail = (SentenceDetail) groups.get(groupPosition).getItem(childPosition);
        HashMap<String,Boolean> itemStatusMap = groups.get(groupPosition).statusMap;
        // A missing item, Uid or status map returns a freshly inflated, unfilled row instead of
        // convertView.
        if (detail == null || TextUtils.isEmpty(detail.Uid) || itemStatusMap == null) {
            return LayoutInflater.from(context).inflate(R.layout.item_review_list_child, parent, false);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen opens only from an Activity context; any other context, which
                // would need FLAG_ACTIVITY_NEW_TASK, makes the click do nothing.
                if(context instanceof Activity) {
                    Intent intent = new Intent(context, ResourceCharDetailActivity.class);
                    intent.putExtra("intent_uid", detail.Uid);
                    context.startActivity(intent);

                }
            }
        });

        View last_step = convertView.findViewById(R.id.last_step);
        RelativeLayout item_layout = convertView.findViewById(R.id.item_layout);
        // Both branches set visibility and background because a recycled row may have been last or
        // middle before.
        if (isLastChild) {
            last_step.setVisibility(View.VISIBLE);
            item_layout.setBackgroundResource(R.drawable.bg_list_bottom);
        } else {
            last_step.setVisibility(View.GONE);
            item_layout.setBackgroundResource(R.drawable.bg_list_middle);
        }

        final RelativeLayout icon_container = convertView.findViewById(R.id.icon_container);
        final RelativeLayout star_container = convertView.findViewById(R.id.star_container);
        TextView kp_txt = convertView.findViewById(R.id.kp_txt);
        TextView kp_pinyin = convertView.findViewById(R.id.kp_pinyin);
        TextView kp_trans = convertView.findViewById(R.id.kp_trans);
        final ImageView kp_review_icon = convertView.findViewById(R.id.kp_review_icon);
        final ImageView kp_collect_icon = convertView.findViewById(R.id.kp_collect_icon);

        // Both icon columns take itemWidth, which the base constructor computes once from the
        // available width.
        ViewGroup.LayoutParams layoutParams1 = icon_container.getLayoutParams();
        layoutParams1.width = itemWidth;
        icon_container.setLayoutParams(layoutParams1);
        ViewGroup.LayoutParams layoutParams2 = star_container.getLayoutParams();
        layoutParams2.width = itemWidth;
        star_container.setLayoutParams(layoutParams2);

        // Mode 0 shows Txt, and any other mode shows Txt_Trad. For example, an empty Txt_Trad with
        // Txt "你" still shows "你".
        if(displayMode ==0){
            kp_txt.setText(TextUtils.isEmpty(detail.Txt) ? "" : detail.Txt);
        }else{
            kp_txt.setText(TextUtils.isEmpty(detail.Txt_Trad) ? detail.Txt : detail.Txt_Trad);
        }

        // Empty pinyin or translation sets an empty string, so the recycled row's old text is
        // cleared.
        kp_pinyin.setText(TextUtils.isEmpty(detail.Pinyin) ? "" : PinyinUtils.joinSyllables(detail.Pinyin));
        kp_trans.setText(TextUtils.isEmpty(detail.Trans) ? "" : detail.Trans);

        // A Uid without a status entry hides the review icon, the same as a false entry.
        if (itemStatusMap.containsKey(detail.Uid)) {
            if (itemStatusMap.get(detail.Uid).booleanValue()) {
                kp_review_icon.setVisibility(View.VISIBLE);
            } else {
                kp_review_icon.setVisibility(View.INVISIBLE);
            }
        } else {
            kp_review_icon.setVisibility(View.INVISIBLE);
        }

        if (collectedKps.contains(detail.Uid)) {
            ImageUtils.setImageTintedFromResource(kp_collect_icon, R.drawable.icon_collect_solid, R.color.color_yellow);
        } else {
            ImageUtils.setImageTintedFromResource(kp_collect_icon, R.drawable.icon_collect_default, R.color.color_green);
        }

        // For an uncollected Uid, a click adds it to collectedKps and to the DAO with false and
        // shows the solid yellow star; a second click removes it from both and restores the
        // default green star. Changing collectedKps in place keeps later binds of this Uid in step
        // without refreshDifficultKps.
        star_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (collectedKps.contains(detail.Uid)) {
                    collectedKps.remove(detail.Uid);
                    kpProgress.removeDifficultKp(detail.Uid);
                    ImageUtils.setImageTintedFromResource(kp_collect_icon, R.drawable.icon_collect_default, R.color.color_green);
                } else {
                    collectedKps.add(detail.Uid);
                    kpProgress.addDifficultKp(detail.Uid, false);
                    ImageUtils.setImageTintedFromResource(kp_collect_icon, R.drawable.icon_collect_solid, R.color.color_yellow);
                }
            }
        });
        return convertView;
    }
}
