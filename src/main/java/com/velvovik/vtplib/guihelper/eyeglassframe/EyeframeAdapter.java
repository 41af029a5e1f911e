/*
 * Binds icon items into cards and tracks at most one selected item. A card takes the theme colour
 * when its footer or header text matches one of the string resources in activeItems (case
 * ignored), or when allActive is set. When activeItems has entries and none of them match, the
 * card is greyed. A click lowers the previous selection, toggles the clicked card, raises and
 * centres it, and reports the result through selectedPosition and the listener.
 * onViewAttachedToWindow restores the raised or lowered state on recycled views.
 */
package com.velvovik.vtplib.guihelper.eyeglassframe;

import a1.UiUtils;
import app.icons.IconItem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velvovik.faceshapemeterpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class EyeframeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * position is the adapter's selectedPosition after the toggle, so it is -1 on a deselect;
     * isSelected is the clicked view's new state.
     */
    public interface ItemSelectionListener {
        void onItemSelected(View v, int position, boolean isSelected );
    }

    public Context context;
    public RecyclerView recyclerView;
    /**
     * String resource ids. A card is active when its footer or header text equals one of their
     * strings, ignoring case.
     */
    public int[] activeItems;
    /**
     * When true, every card is coloured with colorPrimary after the activeItems pass, overriding
     * that pass's result.
     */
    public boolean allActive = false;
    /**
     * -1 means nothing is selected. The click handler writes it, and onViewAttachedToWindow uses
     * it to set the raised state.
     */
    public int selectedPosition = -1;
    public ItemSelectionListener listener = null;
    /**
     * How far a selected card is lifted: 18 dp converted to pixels when the adapter is
     * constructed.
     */
    public float itemOffset = UiUtils.dpToPx(18.0F);
    public List<IconItem> items;

    public EyeframeAdapter ( Context context, RecyclerView recyclerView, ArrayList<IconItem> items ) {
        super();
        this.context = context;
        this.recyclerView = recyclerView;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates IconViewHolder.
        IconViewHolder viewHolder = (IconViewHolder) holder;
        viewHolder.header.setText(items.get(position).getTitle());
        viewHolder.footer.setText(items.get(position).getLabel());
        viewHolder.icon.setImageResource(items.get(position).getIconResId());
        // These resets run first because a recycled holder may still carry the colours and
        // visibility of a card it showed before.
        viewHolder.footer.setTextColor(context.getColor(android.R.color.darker_gray));
        viewHolder.thumb.setVisibility(View.INVISIBLE);
        viewHolder.lock.setVisibility(View.INVISIBLE);

        // When activeItems is null or empty this block is skipped, and the card background and
        // icon filter keep their earlier values. Otherwise the card is greyed for each id that
        // does not match and coloured at the first id that does. For example, with ids A and B and
        // a card titled B, the card is greyed for A, then coloured for B, and the loop stops.
        if(activeItems != null && activeItems.length>0) {
            for(int act: activeItems) {
                if(viewHolder.footer.getText().toString().toLowerCase().
                        equals(context.getResources().getString(act).toLowerCase()) ||
                        viewHolder.header.getText().toString().toLowerCase().
                                equals(context.getString(act).toLowerCase())) {
                    // Current items true for selection
                    viewHolder.itemView.setActivated(true);
                    TypedValue typedValue = new TypedValue();

                    Resources.Theme theme = context.getTheme();
                    // One TypedValue serves both lookups, so the primary colour is copied into
                    // color before colorAccent overwrites typedValue.data.
                    theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
                    int color = typedValue.data;
                    theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
                    // When colorPrimary equals the accent, the card takes the adjusted colour.
                    if(color == typedValue.data) {
                        color = UiUtils.darkenColor( color );
                    }

                    viewHolder.card.setCardBackgroundColor(color);
                    viewHolder.footer.setTextColor(Color.WHITE);
                    viewHolder.icon.setColorFilter(Color.WHITE);
                    viewHolder.lock.setVisibility(View.INVISIBLE);
                    break;
                } else {
                    viewHolder.itemView.setActivated(false);
                    viewHolder.icon.setColorFilter(context.getColor(android.R.color.darker_gray));
                    viewHolder.footer.setTextColor(context.getColor(android.R.color.darker_gray));
                    viewHolder.card.setCardBackgroundColor(Color.LTGRAY);
                    viewHolder.thumb.setVisibility(View.INVISIBLE);
                    viewHolder.lock.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Runs after the activeItems pass and overrides it. Unlike that pass, this one uses
        // colorPrimary even when it equals the accent.
        if(allActive) {
            viewHolder.itemView.setActivated(true);
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
            int color = typedValue.data;
            viewHolder.card.setCardBackgroundColor(color);
            viewHolder.footer.setTextColor(Color.WHITE);
            viewHolder.icon.setColorFilter(Color.WHITE);
            viewHolder.thumb.setVisibility(View.INVISIBLE);
            viewHolder.lock.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eyeframe_tryon_item, parent, false);
        return new IconViewHolder(v);
    }

    @Override
    public final void onViewAttachedToWindow ( RecyclerView.ViewHolder holder ) {
        IconViewHolder iconViewHolder = (IconViewHolder) holder;
        if(iconViewHolder.itemView != null) {
            // Recycled views keep their selected flag and translation, so every attach sets both
            // again from selectedPosition.
            if (iconViewHolder.getAdapterPosition() != selectedPosition) {
                iconViewHolder.itemView.setSelected(false);
                iconViewHolder.itemView.setTranslationY(0f);
            } else {
                iconViewHolder.itemView.setSelected(true);
                iconViewHolder.itemView.setTranslationY(-itemOffset);
            }
        }
    }

    public final class IconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CardView card;
        public TextView header;
        public TextView footer;
        public ImageView icon;
        public ImageView thumb;
        public ImageView lock;

        public IconViewHolder(View root) {
            super(root);

            card = root.findViewById(R.id.cvFrameCard);
            header = root.findViewById(R.id.header);
            footer = root.findViewById(R.id.footer);
            icon = root.findViewById(R.id.icon);
            thumb = root.findViewById(R.id.thumb);
            lock = root.findViewById(R.id.lock);

            root.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            getAdapterPosition();

            Objects.toString(footer.getText());

            // Without the RecyclerView the previous holder can't be looked up, so the click does
            // nothing.
            if (recyclerView == null) return;
            // Deselect the previously selected item
            if(selectedPosition >= 0){
                // This returns null when the old item is off screen; that view is then reset by
                // onViewAttachedToWindow when it comes back.
                IconViewHolder holder = (IconViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                if(holder != null){
                    // The clicked view is skipped here so that the toggle below still sees its
                    // current state and can deselect it.
                    if(holder.itemView != v){
                        holder.itemView.setSelected(false);
                        holder.itemView.setTranslationY(0f);
                    }
                }
            }
            // Toggle the clicked item and center it when selected
            v.setSelected(!v.isSelected());
            if(v.isSelected()) {
                selectedPosition = getAdapterPosition();
                v.setTranslationY(-itemOffset);
                // Scrolls by the card's left edge minus half the spare width, which centres the
                // card. Example: list width 1000, card width 200, left edge 700 gives a scroll of
                // 700 - 400 = 300, so the left edge ends at 400.
                recyclerView.smoothScrollBy(v.getLeft() - (int)(0.5f * (recyclerView.getWidth()-v.getWidth())), 0);
            } else {
                v.setTranslationY(0f);
                selectedPosition = -1;
            }
            if(listener != null) {
                // Called on both select and deselect; on a deselect the position passed is already
                // -1.
                listener.onItemSelected(v, selectedPosition, v.isSelected());
            }
        }
    }

}
