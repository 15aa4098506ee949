/*
 * Binds one review row for each GrammarDetail item under a topic group, showing a title, a review
 * icon and a collect star. getChildView reads the item and its group's status map, sizes the icon
 * columns to the base adapter's itemWidth, and wires two clicks. A row click opens the grammar
 * detail screen, and a star click toggles the item's Uid in the in-memory collected list and the
 * DAO. Group and child ids come from the base class, which returns 0 for both.
 */
package app.review.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.content.model.GrammarDetail;
import app.util.ImageUtils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.review.activity.ResourceGrammarDetailActivity;

import java.util.HashMap;

public class ResourceGrammarAdapter extends ReviewExpandableAdapter {
    private Context context;
    public ResourceGrammarAdapter(Context context , int displayMode , int width) {
        super(context, displayMode ,width);
        this.context = context;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row is reused, so the title, icons, backgrounds and both listeners are set
        // again below on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_review_list_chid_grammar, parent, false);
        }

        final GrammarDetail detail = (GrammarDetail) groups.get(groupPosition).getItem(childPosition);
        HashMap<String,Boolean> itemStatusMap = groups.get(groupPosition).statusMap;
        // A missing item, Uid or status map returns a freshly inflated, unfilled grammar row
        // instead of convertView.
        if (detail == null || TextUtils.isEmpty(detail.Uid) || itemStatusMap == null) {
            return LayoutInflater.from(context).inflate(R.layout.item_review_list_chid_grammar, parent, false);
        }

        // Each click starts the detail screen from the adapter's context, passing the item's Uid
        // as the intent_uid extra.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ResourceGrammarDetailActivity.class);
                intent.putExtra("intent_uid", detail.Uid);
                context.startActivity(intent);

            }
        });

        View last_step = convertView.findViewById(R.id.last_step);
        RelativeLayout item_layout = convertView.findViewById(R.id.item_layout);
        // Both branches set visibility and background because a recycled row may have held a
        // different position before.
        if (isLastChild) {
            last_step.setVisibility(View.VISIBLE);
            item_layout.setBackgroundResource(R.drawable.bg_list_bottom);
        } else {
            last_step.setVisibility(View.GONE);
            item_layout.setBackgroundResource(R.drawable.bg_list_middle);
        }

        final RelativeLayout icon_container = convertView.findViewById(R.id.icon_container);
        final RelativeLayout star_container = convertView.findViewById(R.id.star_container);
        TextView kp_title = convertView.findViewById(R.id.kp_title);
        final ImageView kp_collect_icon = convertView.findViewById(R.id.kp_collect_icon);
        ImageView kp_review_icon = convertView.findViewById(R.id.kp_review_icon);


        // Both icon columns take the base class's itemWidth, so all rows line up at the same
        // width.
        ViewGroup.LayoutParams layoutParams1 = icon_container.getLayoutParams();
        layoutParams1.width = itemWidth;
        icon_container.setLayoutParams(layoutParams1);
        ViewGroup.LayoutParams layoutParams2 = star_container.getLayoutParams();
        layoutParams2.width = itemWidth;
        star_container.setLayoutParams(layoutParams2);

        // Mode 0 shows Title; any other mode shows the traditional title, or an empty string when
        // that is empty, with no fallback to Title.
        if(displayMode ==0){
            kp_title.setText(TextUtils.isEmpty(detail.Title) ? "" : detail.Title);
        }else{
            kp_title.setText(TextUtils.isEmpty(detail.getTitle_Trad()) ? "" : detail.getTitle_Trad());
        }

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


        // The star's first look comes from collectedKps, which was loaded from the DAO and changes
        // with each star click.
        if (collectedKps.contains(detail.Uid)) {
            ImageUtils.setImageTintedFromResource(kp_collect_icon, R.drawable.icon_collect_solid, R.color.color_yellow);
        } else {
            ImageUtils.setImageTintedFromResource(kp_collect_icon, R.drawable.icon_collect_default, R.color.color_green);
        }

        // For an uncollected Uid, a click adds it to collectedKps and to the DAO with false and
        // shows the solid yellow star; a second click removes it from both and restores the
        // default green star. Changing the list in place keeps later binds of this Uid in step.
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
