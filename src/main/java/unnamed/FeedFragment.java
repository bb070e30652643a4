package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jetaflow.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import selvonex.abbas.app.MainActivity;
import selvonex.abbas.app.nac.Net;
import selvonex.abbas.app.nac.Request;

/**
 * Earn coins: the orders the server offers this account for the chosen action, and the control
 * that starts and stops the OrderManager working through them.
 */
public final class FeedFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener {
    public final ArrayList<Bundle> items = new ArrayList<>();
    public OrderManager manager;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout list;
    public TextView coins;
    public Button control;
    public OrderManager.OrderType orderType = OrderManager.OrderType.FOLLOW;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feed_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.refresh);
        list = view.findViewById(R.id.feed_list);
        coins = view.findViewById(R.id.coins);
        control = view.findViewById(R.id.start);
        refreshLayout.setOnRefreshListener(this);
        control.setOnClickListener(this);
        ((RadioGroup) view.findViewById(R.id.types)).setOnCheckedChangeListener(this);
        showItems();
        setRefreshing(true);
        loadItems();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (manager != null) {
            manager.running = false;
        }
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onRefresh() {
        loadItems();
    }

    public void loadItems() {
        Net.RequestBuilder builder = new Net.RequestBuilder(MainActivity.instance);
        Request request = new Request();
        request.method = Request.POST;
        request.prepare();
        request.addParam("setting", "feed");
        request.addParam("action", orderType.name().toLowerCase());
        builder.net.request = request;
        builder.dispatch(new ResponseListener() {
            @Override
            public void onSuccess(String body) {
                items.clear();
                try {
                    JSONArray orders = new JSONObject(body).getJSONArray("orders");
                    for (int i = 0; i < orders.length(); i++) {
                        JSONObject order = orders.getJSONObject(i);
                        Bundle item = new Bundle();
                        item.putString("id", order.getString("id"));
                        item.putString("pk", order.getString("pk"));
                        item.putString("username", order.getString("username"));
                        item.putString("action", order.getString("action"));
                        JSONArray comments = order.optJSONArray("comments");
                        item.putString("comment", comments == null ? "" : comments.optString((int) (Math.random() * comments.length())));
                        items.add(item);
                    }
                } catch (JSONException ignored) {
                }
                onItemsChanged();
                if (manager != null) {
                    manager.next();
                }
            }

            @Override
            public void onError(String message) {
                onItemsChanged();
            }
        });
    }

    public void removeItem(String id) {
        for (Bundle item : items) {
            if (item.getString("id").equals(id)) {
                items.remove(item);
                break;
            }
        }
        onItemsChanged();
    }

    /**
     * Shows the list and the coins; an empty list is reloaded a little later.
     */
    public void onItemsChanged() {
        if (getView() == null) {
            return;
        }
        setRefreshing(false);
        showItems();
        if (items.isEmpty()) {
            list.postDelayed(new TaskRunnable(this, 5), 5000L);
        }
    }

    public void showItems() {
        list.removeAllViews();
        for (Bundle item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.getString("action") + " @" + item.getString("username"));
            row.setPadding(16, 16, 16, 16);
            list.addView(row);
        }
        view(R.id.empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        coins.setText(getString(R.string.feed_coins, AppPrefs.getInstance().getString("follow_coin"), AppPrefs.getInstance().getString("like_comment_coin")));
        updateControl();
    }

    private View view(int id) {
        return getView().findViewById(id);
    }

    public void updateControl() {
        if (control != null) {
            control.setText(manager != null && manager.running ? R.string.feed_stop : R.string.feed_start);
        }
    }

    @Override
    public void onClick(View view) {
        if (manager != null && manager.running) {
            manager.stop();
        } else {
            manager = new OrderManager(this, orderType);
            manager.start();
            updateControl();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (manager != null) {
            manager.stop();
        }
        orderType = checkedId == R.id.type_like ? OrderManager.OrderType.LIKE
                : checkedId == R.id.type_comment ? OrderManager.OrderType.COMMENT : OrderManager.OrderType.FOLLOW;
        setRefreshing(true);
        loadItems();
    }
}
