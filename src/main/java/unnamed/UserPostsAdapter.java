/*
 * Shows items as a grid of post cells, plus one extra loading cell at the end while loading is
 * true. setItems and setLoading each replace their state and redraw the whole list. View type 0
 * means a post position and 1 the loading position past the last post. Every post cell gets the
 * same clickListener.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jetaflow.app.R;

import java.util.ArrayList;

/**
 * Grid of a user's posts (thumbnail, a mark for videos and albums, the selection), with a
 * loading row at the end while the next page loads.
 */
public final class UserPostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public View.OnClickListener clickListener;
    public ArrayList<Bundle> items = new ArrayList<>();
    public boolean loading;

    public void setItems(ArrayList<Bundle> items) {
        // The caller's list is kept itself, so its later changes appear at the next redraw.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The loading row takes a whole line of the grid.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            // This replaces any span lookup the grid had; only a GridLayoutManager set before
            // attaching is configured.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // E.g. with span count 3, each post takes 1 span and the loading cell takes 3,
                    // filling its own row.
                    return getItemViewType(position) == 1 ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. with 4 items and loading on, positions 0–3 are posts and position 4 is the loading
        // cell.
        return position < items.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == 1 ? new ProgressBar(parent.getContext())
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.user_post_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading cell is a bare ProgressBar with nothing to bind.
        if (position >= items.size()) {
            return;
        }
        Bundle post = items.get(position);
        View view = holder.itemView;
        Glide.with(view).load(post.getString("display_url")).into((ImageView) view.findViewById(R.id.image));
        ImageView mark = view.findViewById(R.id.mark);
        // The mark shows for video or "ic_library" posts: a play icon for videos, a gallery icon
        // otherwise.
        mark.setVisibility(post.getBoolean("is_video") || post.getBoolean("ic_library") ? View.VISIBLE : View.GONE);
        mark.setImageResource(post.getBoolean("is_video") ? android.R.drawable.ic_media_play : android.R.drawable.ic_menu_gallery);
        view.findViewById(R.id.selected).setVisibility(post.getBoolean("selected") ? View.VISIBLE : View.GONE);
        view.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // One extra position exists only while loading, e.g. 4 items give 5.
        return items.size() + (loading ? 1 : 0);
    }
}
