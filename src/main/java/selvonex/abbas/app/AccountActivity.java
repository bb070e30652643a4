package selvonex.abbas.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jetaflow.app.R;

import java.util.ArrayList;

import unnamed.AccountAdapter;
import unnamed.AccountDatabase;
import unnamed.BaseActivity;
import unnamed.ItemClickListener;
import unnamed.AccountManager;

public class AccountActivity extends BaseActivity {

    public AccountAdapter adapter;
    /**
     * Whole seconds since the epoch. AccountLoginConfirmListener reads it to delay the account
     * switch.
     */
    public long startTime = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        findViewById(R.id.finish_activity).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                finish();
            }
        });

        findViewById(R.id.add_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AccountActivity.this, LoginActivity.class));
            }
        });

        // Set before the adapter exists, so the switch delay counts from screen creation.
        startTime = System.currentTimeMillis()/1000;

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This list is shared with the adapter and AccountLoginListener. Removing from it changes
        // what both see.
        final ArrayList<Bundle> accounts = AccountDatabase.getInstance().loadAccounts(null);
        // The second listener opens the delete prompt for the tapped row.
        adapter = new AccountAdapter(accounts, new AccountLoginListener(this, accounts), new ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                final int pPosition = position;

                AlertDialog.Builder builder = new AlertDialog.Builder(AccountActivity.this);
                builder.setTitle(R.string.delete_account);
                builder.setMessage(String.format(getString(R.string.do_you_want_to_delete_to_account), accounts.get(pPosition).getString("username")));
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deleting the signed-in account restarts from LauncherActivity and closes
                        // this screen instead of updating the list.
                        if(accounts.get(pPosition).getString("user_id").equals(AccountManager.currentUserId())) {
                            AccountDatabase.getInstance().removeCurrentAccount();
                            startActivity(new Intent(AccountActivity.this, LauncherActivity.class));
                            finish();
                        } else {
                            // Read user_id and delete from storage before the row leaves the list.
                            AccountDatabase.getInstance().removeAccount(accounts.get(pPosition).getString("user_id"));
                            accounts.remove(pPosition);
                            adapter.notifyItemRemoved(pPosition);
                            // Rebinds the rows after the removed one, since their positions
                            // shifted down by one.
                            adapter.notifyItemRangeChanged(pPosition, adapter.getItemCount());
                        }
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                builder.show();
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
