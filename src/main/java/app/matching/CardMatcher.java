/*
 * Tracks a two-column matching exercise with one selected index for the left cards and one for the
 * right, each -1 when nothing is chosen. A click goes through setLeftViewClicked,
 * setRightViewClicked or setViewClicked, which records the index and gives that card the selected
 * background. It also turns the rest of its column white, then notifies the MatchListener once
 * both sides have a selection. The caller then works on the chosen pair with showErrorHighlight,
 * clearErrorHighlight or hideSelectedPair, and calls clearSelection to start the next pair.
 */
package app.matching;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.teltatro.vietnam.R;

import java.util.ArrayList;
import java.util.List;

public class CardMatcher {
    public interface MatchListener {
        /**
         * Receives both indices and the tag object of each selected card, read with View.getTag().
         */
        void onPairMatched(int left, int right, Object leftTag, Object rightTag);
    }

    private MatchListener listener;
    private List<CardView> leftViews;
    private List<CardView> rightViews;
    /**
     * -1 means no selection on that side; every pair-level method returns early while either index
     * is -1.
     */
    private int selectedLeft = -1, selectedRight = -1;

    public CardMatcher() {
        leftViews = new ArrayList<>();
        rightViews = new ArrayList<>();
    }

    /**
     * Keeps the given lists themselves, so later addLeftViews and addRightViews calls append to
     * the caller's lists.
     */
    public CardMatcher(List<CardView> left, List<CardView> right) {
        leftViews = left;
        rightViews = right;
    }

    private void notifyIfMatched() {
        // Fires on every click while both indices are set, so clicking either side again after a
        // pair is chosen re-notifies with the new index unless clearSelection() ran first.
        if(selectedLeft != -1 && selectedRight != -1 && listener != null) {
            listener.onPairMatched(selectedLeft, selectedRight, leftViews.get(selectedLeft).getTag(), rightViews.get(selectedRight).getTag());
        }
    }


    public void addLeftViews(CardView ... vs) {
        for(int i = 0; i < vs.length; i ++) {
            leftViews.add(vs[i]);
        }
    }

    public void addRightViews(CardView ... vs) {
        for(int i = 0; i < vs.length; i ++) {
            rightViews.add(vs[i]);
        }
    }

    public void clearSelection() {
        selectedRight = -1;
        selectedLeft = -1;
    }

    public void clearErrorHighlight() {
        // Only the two selected cards go back to white; other cards keep whatever background they
        // have.
        if(selectedRight == -1 || selectedLeft == -1) {
            return;
        }

        CardView left = leftViews.get(selectedLeft);
        CardView right = rightViews.get(selectedRight);

        left.findViewById(R.id.bg_img).setBackgroundColor(Color.WHITE);
        right.findViewById(R.id.bg_img).setBackgroundColor(Color.WHITE);
    }

    public void showErrorHighlight() {
        if(selectedRight == -1 || selectedLeft == -1) {
            return;
        }

        CardView left = leftViews.get(selectedLeft);
        CardView right = rightViews.get(selectedRight);

        left.findViewById(R.id.bg_img).setBackgroundResource(R.drawable.bg_lesson_item_error);
        right.findViewById(R.id.bg_img).setBackgroundResource(R.drawable.bg_lesson_item_error);
    }

    public void hideSelectedPair() {
        if(selectedRight == -1 || selectedLeft == -1) {
            return;
        }

        CardView left = leftViews.get(selectedLeft);
        CardView right = rightViews.get(selectedRight);
        // Hiding leaves both indices set, so clearSelection() is needed before the next pair is
        // picked.
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
    }

    public void highlightLeft() {
        if(selectedLeft == -1) {
            return;
        }

        for(int i = 0; i < leftViews.size(); i++) {
            FrameLayout item = leftViews.get(i);
            // Only the chosen card gets the selection background; every other card in this column
            // turns white, which also removes an earlier error highlight on that side.
            if (i != selectedLeft) {
                ((ImageView)item.findViewById(R.id.bg_img)).setBackgroundColor(Color.WHITE);
            }
            else {
                ((ImageView)item.findViewById(R.id.bg_img)).setBackgroundResource(R.drawable.bg_lesson_item_select);
            }
        }
    }

    public void highlightRight() {
        if(selectedRight == -1) {
            return;
        }

        for(int i = 0; i < rightViews.size(); i++) {
            FrameLayout item = rightViews.get(i);
            if (i != selectedRight) {
                ((ImageView)item.findViewById(R.id.bg_img)).setBackgroundColor(Color.WHITE);
            }
            else {
                ((ImageView)item.findViewById(R.id.bg_img)).setBackgroundResource(R.drawable.bg_lesson_item_select);
            }
        }
    }

    public void setViewClicked(boolean onLeft, int pos) {
        if(onLeft) {
            setLeftViewClicked(pos);
        }
        else {
            setRightViewClicked(pos);
        }
    }

    public void setItemMatchingListener(MatchListener listener) {
        this.listener = listener;
    }

    public void setLeftViewClicked(int index) {
        selectedLeft = index;
        highlightLeft();
        notifyIfMatched();
    }

    public void setRightViewClicked(int index) {
        selectedRight = index;
        highlightRight();
        notifyIfMatched();
    }
}
