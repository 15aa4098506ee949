/*
 * Supplies an expandable list of topic groups, each an ItemListHolder with child items, plus one
 * trailing footer group. getGroupCount sets groupCount to the data size plus one, and the other
 * methods treat the last position as the footer, which gets placeholders and no children. The
 * constructor turns dp gaps into pixels, loads collected ids from the DAO and computes itemWidth
 * for child rows. ResourceCharAdapter, ResourceGrammarAdapter and ResourceWordAdapter override
 * getChildView, which returns null here.
 */
package app.review.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.content.model.Topic;
import app.database.KnowledgePointDao;
import app.model.ItemListHolder;
import app.util.DisplayUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.TopicIcon;

import java.util.ArrayList;
import java.util.List;

public class ReviewExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private int availableWidth;
    /**
     * Stays null until setData is called, and getGroupCount dereferences it.
     */
    public ArrayList<ItemListHolder> groups;
    protected KnowledgePointDao kpProgress;

    /**
     * In-memory copy of the DAO's difficult ids; subclasses read it to draw stars and change it in
     * place on star clicks.
     */
    protected List<String> collectedKps = new ArrayList<>();

    public int itemWidth = 0;
    public int displayMode = 0;
    private int baseHeight = 0;
    private int smallGap = 0;
    private int largeGap = 0;
    private int extraOffset = 0;
    /**
     * Only getGroupCount updates this, so until it runs the value is 0 and every position counts
     * as the footer.
     */
    public int groupCount = 0;

    /**
     * Replaces the list with what the DAO returns now, picking up changes made to the DAO outside
     * this adapter.
     */
    public void refreshDifficultKps() {
        collectedKps = kpProgress.getAllDifficultKps();
    }

    public ReviewExpandableAdapter(Context context, int displayMode, int maxWidth) {
        super();
        this.context = context;
        this.availableWidth = maxWidth;
        this.displayMode = displayMode;

        // Adding 0.5 before the int cast rounds each non-negative pixel value to the nearest whole
        // pixel.
        largeGap = (int) (DisplayUtil.dpToPx(62.0f) + 0.5f);
        smallGap = (int) (DisplayUtil.dpToPx(30.0f) + 0.5f);
        baseHeight = (int) (DisplayUtil.dpToPx(235.0f) + 0.5f);

        kpProgress = new KnowledgePointDao(context);
        collectedKps = kpProgress.getAllDifficultKps();

        // availableWidth has no setter, so itemWidth stays as computed here.
        updateWidths();
    }

    private void updateWidths() {
        itemWidth = 0;
        extraOffset = 0;

        // With base 235, large gap 62 and small gap 30 px: a width of 400 (at least 359) gives 62;
        // a width of 320 gives (320-235)*0.5 = 42; a width of 280 (below 295) gives 30, with
        // extraOffset 220.
        if (availableWidth >= baseHeight + largeGap * 2) {
            itemWidth = largeGap;
        } else if (availableWidth < baseHeight + largeGap * 2 && availableWidth >= baseHeight + smallGap * 2) {
            itemWidth = (int) ((availableWidth - baseHeight) * 0.5);
        } else if (availableWidth < baseHeight + smallGap * 2) {
            itemWidth = smallGap;
            extraOffset = availableWidth - smallGap * 2;
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A null item becomes a new Object, so callers never get null, and the footer always
        // yields a new placeholder.
        if (groupPosition < groupCount - 1) {
            Object o = groups.get(groupPosition).getItem(childPosition);
            return o == null ? new Object() : o;
        } else {
            return new Object();
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition < groupCount - 1) {
            return groups.get(groupPosition).getListCount();
        } else {
            return 0;
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition < groupCount - 1) {
            return groups.get(groupPosition);
        } else {
            return new Object();
        }
    }

    @Override
    public int getGroupCount() {
        // Also refreshes groupCount, which every footer check depends on.
        groupCount = groups.size() + 1;//最后一项是footer
        return groupCount;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Group views are inflated fresh on every call, ignoring convertView, and the background
        // follows isExpanded.
        if (groupPosition < groupCount - 1) {
            Topic topic = groups.get(groupPosition).content;
            View view = LayoutInflater.from(context).inflate(R.layout.item_review_list_parent, parent, false);
            TopicIcon topicIcon = view.findViewById(R.id.topic_img);
            topicIcon.setCompleteTopic(topic);
            TextView topic_title = view.findViewById(R.id.parent_topic_title);
            topic_title.setText(TextUtils.isEmpty(topic.title) ? "" : topic.title);
            RelativeLayout group = view.findViewById(R.id.group);
            if (isExpanded) {
                group.setBackgroundResource(R.drawable.bg_list_upper);
            } else {
                group.setBackgroundResource(R.drawable.pic_fanyi);
            }
            return view;
        } else {

            return LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
        }

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    public void setData(ArrayList<ItemListHolder> groups) {
        this.groups = groups;
    }
}
