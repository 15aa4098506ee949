/*
 * Shows the chosen image URIs as a row of square thumbnails in a LinearLayout, loaded through
 * Glide, followed by a grey add tile that reports clicks to the caller. selectedUris holds the
 * chosen URIs and is kept in step with the thumbnail views. When the count reaches maxCount the
 * add tile is removed, and it is added back when a removal drops the count below the limit. Tile
 * size comes from the screen width, so maxCount tiles and their margins fit across it.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltatro.vietnam.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImagePickerView {

    private static final int DEFAULT_MAX_COUNT = 4;
    /**
     * Applied as both the left and the right margin of every tile.
     */
    private static final int ITEM_MARGIN = DisplayUtil.dpToPx(7.5f);
    private static final String PICK_ICON_TAG = "pick_icon";
    private Context context;
    private LinearLayout container;
    private int maxCount = DEFAULT_MAX_COUNT;
    private int itemSize = 0;
    /**
     * A set, so a URI can be chosen only once; iteration order is not the order in which images
     * were added.
     */
    private Set<Uri> selectedUris = new HashSet<>();
    private OnImageClickListener imageClickListener;
    private OnImageClickListener addClickListener;

    public ImagePickerView(Context context, LinearLayout view, OnImageClickListener addClickListener) {
        this.context = context;
        this.container = view;
        // Example with a 1080 px screen, a 20 px margin and maxCount 4: 1080 - 20*2*5 = 880, and
        // 880 / 4 = 220 px per tile. Adding 0.5 before the int cast rounds to the nearest pixel.
        itemSize = (int)((DisplayUtil.getScreenWidth() - ITEM_MARGIN * 2 * (maxCount + 1)) * 1f / maxCount + 0.5f);
        this.addClickListener = addClickListener;
        // First add the add image button to container.
        addAddButton();
    }

    /**
     * The index puts the thumbnail at that child position, ahead of the add tile. The keyed tag
     * R.id.tag_uri lets removeImageItem find the view again.
     */
    private void addImageItem(final Uri uri, final int index) {
        if (container == null) {
            return;
        }
        final ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
        params.leftMargin = ITEM_MARGIN;
        params.rightMargin = ITEM_MARGIN;
        imageView.setTag(R.id.tag_uri, uri);
        imageView.setLayoutParams(params);
        com.bumptech.glide.Glide.with(context).load(uri).into(imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setImageClickedListener works for
                // thumbnails added before it was called.
                if (imageClickListener != null) {
                    imageClickListener.onImageClick(imageView, uri);
                }
            }
        });
        container.addView(imageView, index);
    }

    private void addAddButton() {
        if (container == null) {
            return;
        }
        final ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
        params.leftMargin = ITEM_MARGIN;
        params.rightMargin = ITEM_MARGIN;
        imageView.setLayoutParams(params);

        final int fixedSize = DisplayUtil.dpToPx(24);
        // The icon is 28% of the tile but never smaller than 24dp. Example: a 220 px tile gives
        // 61.6, rounded to 62 if that is above 24dp, and the padding is (220-62)*0.5+0.5 = 79 px
        // on each side. Math.max keeps the padding at zero or above when the icon is wider than
        // the tile.
        final int iconSize = itemSize * 0.28f > DisplayUtil.dpToPx(24) ? (int) ((itemSize * 0.28f + 0.5f)) : fixedSize;
        final int paddingSize = Math.max(0, (int)((itemSize - iconSize) * 0.5f + 0.5f));
        imageView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        // An unkeyed tag marks the add tile for removeAddButton; thumbnails carry only the keyed
        // URI tag.
        imageView.setTag(PICK_ICON_TAG);

        imageView.setImageResource(R.drawable.ic_mark_add);
        imageView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#898989")));

        imageView.setBackgroundColor(Color.parseColor("#e5e5e5"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addClickListener != null) {
                    // A null URI tells the caller that the click came from the add tile, not from
                    // a thumbnail.
                    addClickListener.onImageClick(v, null);
                }
            }
        });
        // Appended at the end, so thumbnails inserted by index stay in front of it.
        container.addView(imageView);
    }

    private void removeImageItem(Uri uri) {
        if (container == null || uri == null) {
            return;
        }
        for (int i = 0 ; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            // Only the first match is removed; since the set holds no duplicates, each URI has at
            // most one view.
            if (v.getTag(R.id.tag_uri) instanceof Uri && uri.equals(v.getTag(R.id.tag_uri))) {
                container.removeView(v);
                break;
            }
        }
    }

    private void removeAddButton() {
        if (container == null) {
            return;
        }
        for (int i = 0 ; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v.getTag() instanceof String && PICK_ICON_TAG.equals(v.getTag())) {
                container.removeView(v);
                break;
            }
        }
    }

    public void addImages(List<Uri> images) {
        if (selectedUris.size() >= maxCount || ! ListUtil.isNotEmpty(images)) {
            return;
        }
        for (int i = 0 ; i < images.size() ; i++) {
            Uri image = images.get(i);
            // The limit is checked before add, and add returns false for a URI already chosen, so
            // repeats are skipped. Example: maxCount 4 with 3 chosen and two new URIs: the first
            // is added, the count reaches 4 and the add tile goes, and the second is skipped.
            if (selectedUris.size() < maxCount && selectedUris.add(image)) {

                if (selectedUris.size() == maxCount) {
                    removeAddButton();
                }
                // size - 1 is the new thumbnail's slot after the existing thumbnails.
                addImageItem(image, selectedUris.size() - 1);
            }
        }
    }

    public void removeImage(Uri uri) {
        if (uri == null || !ListUtil.isNotEmpty(selectedUris)) {
            return;
        }
        boolean exists = false;
        for (Uri u : selectedUris) {
            if (u.equals(uri)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            return;
        }

        // The size is taken before removal so the code knows whether the add tile had been taken
        // away at the limit.
        final int count = selectedUris.size();
        if (selectedUris.remove(uri)) {
            removeImageItem(uri);
            if (count == maxCount && selectedUris.size() < maxCount) {
                addAddButton();
            }
        }
    }

    public int getCount() {
        return selectedUris.size();
    }

    public List<Uri> getData() {
        // Returns a copy in the set's iteration order, which can differ from the on-screen order.
        return new ArrayList<>(selectedUris);
    }

    public int getMaxCount() {
        return maxCount;
    }

    public interface OnImageClickListener {
        void onImageClick(View v, Uri uri);
    }

    public void setImageClickedListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
    }

    /**
     * Zero is ignored, which avoids a division by zero when the tile size is recomputed. Views
     * that already exist keep their old size; only tiles created afterwards use the new itemSize.
     */
    public void setMaxCount(int count) {
        if (count == 0) {
            return;
        }
        maxCount = count;
        itemSize = (int)((DisplayUtil.getScreenWidth() - ITEM_MARGIN * 2 * (maxCount + 1)) * 1f / maxCount + 0.5f);
    }
}
