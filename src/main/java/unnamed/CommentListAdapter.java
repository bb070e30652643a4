/*
 * A RecyclerView adapter for the comment picker. Every row uses one layout and shows either a
 * header or up to two comment slots. Selection state lives in the shared selected list and is
 * matched by comment id, so it survives rebinding and reopening the picker. A tap toggles the
 * comment in that list, updates the view's selected state and reports the row's position to
 * onSelect.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jetaflow.app.R;

import java.util.ArrayList;

/**
 * The comment picker: header rows and rows of two comments. Tapping a comment adds it to or
 * removes it from selected, then tells onSelect.
 */
public final class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<CommentRow> items;
    public final ArrayList<CommentRow> selected;
    public final ItemClickListener onSelect;

    public CommentListAdapter(ArrayList<CommentRow> items, ArrayList<CommentRow> selected, ItemClickListener onSelect) {
        this.items = items;
        this.selected = selected;
        this.onSelect = onSelect;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_row_item, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough; child
        // views are looked up by id on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentRow row = items.get(position);
        TextView header = holder.itemView.findViewById(R.id.header);
        TextView comment1 = holder.itemView.findViewById(R.id.comment1);
        TextView comment2 = holder.itemView.findViewById(R.id.comment2);
        // Header rows use id1 as a marker. Any other id1 makes the row a comment row.
        boolean isHeader = row.id1.equals("sys") || row.id1.equals("usr");
        header.setVisibility(isHeader ? View.VISIBLE : View.GONE);
        // For comment rows the header is hidden, so the text chosen here only matters on header
        // rows.
        header.setText(row.id1.equals("sys") ? R.string.order_sys_comments : R.string.order_usr_comments);
        holder.itemView.findViewById(R.id.comments).setVisibility(isHeader ? View.GONE : View.VISIBLE);
        bind(comment1, holder, row.id1, row.text1, row.sys1);
        // INVISIBLE rather than GONE keeps the empty second slot's space in the layout.
        comment2.setVisibility(row.id2.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        bind(comment2, holder, row.id2, row.text2, row.sys2);
    }

    private void bind(TextView view, RecyclerView.ViewHolder holder, String id, String text, boolean sys) {
        view.setText(text);
        // Selection is taken from the list on every bind because a recycled holder's views still
        // carry the state of an earlier row.
        view.setSelected(indexOf(id) >= 0);
        view.setOnClickListener(v -> {
            int index = indexOf(id);
            if (index >= 0) {
                selected.remove(index);
            } else {
                // Stored as a row holding only its first slot, so indexOf can match it on id1.
                // Matching uses the id alone, so comments that share an id are selected together.
                selected.add(new CommentRow(id, "", text, "", sys, false));
            }
            // A negative index means the comment was just added, so the view turns selected.
            v.setSelected(index < 0);
            // getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the holder no longer has
            // a position in the adapter.
            onSelect.onItemClick(holder.getAdapterPosition());
        });
    }

    private int indexOf(String id) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).id1.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
