package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvovik.faceshapemeterpro.R;

import java.util.ArrayList;

import app.icons.IconItem;

/**
 * Grid cells of icons with their labels. A tap reports the cell's view to the listener, then
 * toggles the cell's selection: a cell that was already selected reports itself as selected.
 */
public final class IconGridAdapter extends RecyclerView.Adapter<IconGridAdapter.CellHolder> {

    public final Context context;
    public final ArrayList<IconItem> items;
    /** Selection by position. */
    public final boolean[] selected;
    public View.OnClickListener listener;

    public IconGridAdapter(Context context, ArrayList<IconItem> items) {
        this.context = context;
        this.items = items;
        // Sized once from items, so the list must keep its length while this adapter uses it;
        // positions index this array directly.
        this.selected = new boolean[items.size()];
    }

    /** Selects the items whose title or label equals, ignoring case, one of the strings. */
    public void setSelectedItems(int[] stringIds) {
        for (int i = 0; i < items.size(); i++) {
            selected[i] = false;
            // A null array leaves every item unselected; each id must name a string resource, or
            // getString throws.
            for (int id = 0; stringIds != null && id < stringIds.length; id++) {
                String name = context.getString(stringIds[id]);
                if (name.equalsIgnoreCase(items.get(i).getTitle().toString())
                        || name.equalsIgnoreCase(items.get(i).getLabel().toString())) {
                    selected[i] = true;
                }
            }
        }
        // Rebinds all cells so their views show the new selection.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CellHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vtplib_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        holder.icon.setImageResource(items.get(position).getIconResId());
        holder.label.setText(items.get(position).getLabel());
        // Restores selection on recycled views, which otherwise keep the state of the item they
        // showed before.
        holder.itemView.setSelected(selected[position]);
    }

    public final class CellHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView icon;
        public final TextView label;

        public CellHolder(View root) {
            super(root);
            icon = root.findViewById(R.id.icon);
            label = root.findViewById(R.id.footer);
            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(v);
            }
            // NO_POSITION while the item is being removed or the data is being refreshed; then
            // only the listener runs.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                selected[position] = !selected[position];
                v.setSelected(selected[position]);
            }
        }
    }
}
