/*
 * Shows topics in a RecyclerView as rows of one, two or three icons, plus shortcut rows. setData
 * inserts an empty group at index 0 so that adapter position and list index coincide: position 0
 * is the header, and every other position binds topicGroups.get(position). getItemViewType picks a
 * layout from the group: a lone ShortcutTopic gives the shortcut row, otherwise the group size
 * picks single, dual or triple. Every icon tap and shortcut tap goes to the one
 * OnTopicClickListener with the tapped Topic.
 */
package app.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.content.model.ShortcutTopic;
import app.content.model.Topic;
import app.lesson.manager.TopicRepository;
import app.util.DisplayUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.TopicIcon;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicHolder> {

    /**
     * SINGLE, DUAL and TRIPLE equal the group sizes 1 to 3, so getItemViewType can return a
     * group's size directly as its view type.
     */
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_DUAL = 2;
    public static final int TYPE_TRIPLE = 3;
    public static final int TYPE_SHORTCUT = 0;
    public static final int TYPE_HEADER = 4;
    public static final int TYPE_FOOTER = 5;

    /**
     * Null until setData is called, and getItemCount returns 0 in the meantime.
     */
    private List<List<Topic>> topicGroups;
    private OnTopicClickListener listener;
    private Context context;

    /**
     * The listener may be null; every click handler checks for null before calling it.
     */
    public TopicAdapter(Context context, OnTopicClickListener event) {
        this.context = context;
        this.listener = event;
    }

    @Override
    public void onBindViewHolder(@NonNull final TopicHolder topicHolder, int i) {

        // The group index equals the position because setData placed the header placeholder at
        // index 0.
        if (topicHolder instanceof SingleTopicHolder) {
            final Topic topic = topicGroups.get(i).get(0);
            topicHolder.mainIcon.setTopic(topic);
            topicHolder.mainIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onTopicClick(topic);
                    }
                }
            });
        } else if (topicHolder instanceof DualTopicHolder) {
            // In a dual row, element 0 goes on the left icon and element 1 on the right.
            final Topic leftTopic = topicGroups.get(i).get(0);
            final Topic rightTopic = topicGroups.get(i).get(1);
            topicHolder.leftIcon.setTopic(leftTopic);
            topicHolder.rightIcon.setTopic(rightTopic);
            topicHolder.leftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onTopicClick(leftTopic);
                    }
                }
            });
            topicHolder.rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onTopicClick(rightTopic);
                    }
                }
            });

        } else if (topicHolder instanceof TripleTopicHolder) {
            // In a triple row, element 0 goes left, element 1 in the centre (mainIcon) and element
            // 2 right, so the list order is not the order of these assignments.
            final Topic leftTopic = topicGroups.get(i).get(0);
            final Topic rightTopic = topicGroups.get(i).get(2);
            final Topic centerTopic = topicGroups.get(i).get(1);
            topicHolder.leftIcon.setTopic(leftTopic);
            topicHolder.rightIcon.setTopic(rightTopic);
            topicHolder.mainIcon.setTopic(centerTopic);
            topicHolder.leftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onTopicClick(leftTopic);
                    }
                }
            });
            topicHolder.rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onTopicClick(rightTopic);
                    }
                }
            });
            topicHolder.mainIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onTopicClick(centerTopic);
                    }
                }
            });
        } else if (topicHolder instanceof ShortcutTopicHolder) {
            final List<Topic> topicList = topicGroups.get(i);
            if (topicList.get(0) instanceof ShortcutTopic) {
                // The shortcut's index minus one is the index looked up in TopicRepository; for
                // example, index 4 reads the topic at 3. The passed branch below attaches no click
                // listener.
                Topic topic = TopicRepository.getTopicByIndex(((ShortcutTopic) topicList.get(0)).index - 1, context);
                // state 2 shows the passed view instead of the clickable one
                if (topic.topicState == 2) {
                    ((ShortcutTopicHolder) topicHolder).passedView.setVisibility(View.VISIBLE);
                    ((ShortcutTopicHolder) topicHolder).normalView.setVisibility(View.GONE);
                } else {
                    ((ShortcutTopicHolder) topicHolder).passedView.setVisibility(View.GONE);
                    ((ShortcutTopicHolder) topicHolder).normalView.setVisibility(View.VISIBLE);
                    ((ShortcutTopicHolder) topicHolder).normalView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                // The listener receives the ShortcutTopic itself, not the topic
                                // looked up from TopicRepository.
                                listener.onTopicClick(topicList.get(0));
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    @NonNull
    public TopicHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // TYPE_TRIPLE + 2 is 5, the same value as TYPE_FOOTER. The default branch serves
        // TYPE_SHORTCUT (0) and any other view type with the shortcut layout.
        switch (viewType) {
            case TYPE_SINGLE:
                view = LayoutInflater.from(context).inflate(R.layout.layout_single_topic, viewGroup, false);
                return new SingleTopicHolder(view);
            case TYPE_DUAL:
                view = LayoutInflater.from(context).inflate(R.layout.layout_dual_topic, viewGroup, false);
                return new DualTopicHolder(view);
            case TYPE_TRIPLE:
                view = LayoutInflater.from(context).inflate(R.layout.layout_triple_topic, viewGroup, false);
                return new TripleTopicHolder(view);
            case TYPE_HEADER:
                view = LayoutInflater.from(context).inflate(R.layout.layout_header_topic, viewGroup, false);
                return new HeaderTopicHolder(view);
            case TYPE_TRIPLE + 2:
                view = LayoutInflater.from(context).inflate(R.layout.layout_footer_topic, viewGroup, false);
                return new FooterTopicHolder(view);
            default:
                view = LayoutInflater.from(context).inflate(R.layout.layout_shortcut_topic, viewGroup, false);
                return new ShortcutTopicHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // A position equal to topicGroups.size() gets the footer type.
        if (position == topicGroups.size()) {
            return TYPE_TRIPLE + 2;
        }
        List<Topic> topics = topicGroups.get(position);
        // A group of exactly one ShortcutTopic becomes a shortcut row; any other group uses its
        // size as the view type.
        if (topics.size() == 1 && topics.get(0) instanceof ShortcutTopic) {
            return TYPE_SHORTCUT;
        } else {
            // a group's size selects the single, dual or triple layout
            return topicGroups.get(position).size();
        }

    }

    @Override
    public int getItemCount() {
        // The count includes the header placeholder; for example, passing 4 groups to setData
        // gives 5.
        return topicGroups == null ? 0 : topicGroups.size();
    }

    /**
     * Inserts into the caller's list, so that list must be mutable; passing the same list twice
     * adds a second placeholder. No change notification is sent from here.
     */
    public void setData(List<List<Topic>> data) {
        // empty group at position 0 stands for the header
        data.add(0, new ArrayList<>());
        this.topicGroups = data;
    }

    public void setTopicClickListener(OnTopicClickListener event) {
        this.listener = event;
    }

    /**
     * Base holder with three icon slots. Each subclass fills only the slots its layout has, and
     * onBindViewHolder touches only those slots for each holder type.
     */
    public class TopicHolder extends RecyclerView.ViewHolder {
        public TopicIcon mainIcon;
        public TopicIcon leftIcon;
        public TopicIcon rightIcon;

        public TopicHolder(View itemView) {
            super(itemView);
        }
    }

    public class SingleTopicHolder extends TopicHolder {
        public SingleTopicHolder(View itemView) {
            super(itemView);
            this.mainIcon = itemView.findViewById(R.id.topic);
        }

    }

    /**
     * Two alternative views, of which binding shows exactly one depending on the looked-up topic's
     * state.
     */
    public class ShortcutTopicHolder extends TopicHolder {
        public View normalView, passedView;

        public ShortcutTopicHolder(View itemView) {
            super(itemView);
            this.normalView = itemView.findViewById(R.id.shortcut_normal);
            this.passedView = itemView.findViewById(R.id.shortcut_passed);

        }
    }

    /**
     * Header row: inflated but never bound.
     */
    public class HeaderTopicHolder extends TopicHolder {

        public HeaderTopicHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Footer row: inflated but never bound.
     */
    private class FooterTopicHolder extends TopicHolder {

        public FooterTopicHolder(View itemView) {
            super(itemView);
        }
    }

    public class DualTopicHolder extends TopicHolder {

        private View voidSpace;

        public DualTopicHolder(View itemView) {
            super(itemView);
            this.leftIcon = itemView.findViewById(R.id.topic_left);
            this.rightIcon = itemView.findViewById(R.id.topic_right);
            voidSpace = itemView.findViewById(R.id.void_space);
            // Sets the gap between the two icons to 10.7% of the screen width, truncated to an
            // int: 1080 px gives 115. requestLayout makes the new width take effect.
            voidSpace.getLayoutParams().width = (int) (DisplayUtil.getScreenWidth() * 0.107F);
            voidSpace.requestLayout();
        }

    }

    public class TripleTopicHolder extends TopicHolder {

        public TripleTopicHolder(View itemView) {
            super(itemView);
            this.mainIcon = itemView.findViewById(R.id.topic_center);
            this.leftIcon = itemView.findViewById(R.id.topic_left);
            this.rightIcon = itemView.findViewById(R.id.topic_right);
        }
    }

    /**
     * Receives the Topic behind the tapped icon or shortcut row.
     */
    public interface OnTopicClickListener {
        void onTopicClick(Topic topic);
    }
}
