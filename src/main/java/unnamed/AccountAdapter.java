package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jetaflow.app.R;

import java.util.ArrayList;

/**
 * One row (layout account_item) per stored account: picture and username, the current account in
 * bold. Tapping a row calls onLogin, its delete icon onDelete, with the row's position.
 */
public final class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.Holder> {

    public final ArrayList<Bundle> accounts;
    public final ItemClickListener onLogin;
    public final ItemClickListener onDelete;

    public AccountAdapter(ArrayList<Bundle> accounts, ItemClickListener onLogin, ItemClickListener onDelete) {
        this.accounts = accounts;
        this.onLogin = onLogin;
        this.onDelete = onDelete;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView picture;
        public final TextView username;
        public final View delete;

        public Holder(View view) {
            super(view);
            picture = view.findViewById(R.id.profile_pic);
            username = view.findViewById(R.id.username);
            delete = view.findViewById(R.id.delete);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.account_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Bundle account = accounts.get(position);
        holder.username.setText(account.getString("username"));
        holder.username.setTypeface(null, account.getString("user_id").equals(AccountManager.getUserId())
                ? Typeface.BOLD : Typeface.NORMAL);
        Glide.with(holder.picture).load(account.getString("profile_pic_url")).into(holder.picture);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLogin.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDelete.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }
}
