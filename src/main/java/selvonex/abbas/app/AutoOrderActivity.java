/*
 * Order screen for automatic likes, comments or story views on one profile, paid in coins.
 * onCreate builds the userInfo profile bundle from saved state or from intent extras and shows the
 * coin balance. It then fills a two-column package grid, either from the static cachedPackages
 * text or from a "packages" request answered through PackagesCallback. Comment settings follow
 * their own path: requestCommentSettings fetches and caches them, parseComments reads them into
 * comments, showComments lays them out in rows, and saveCommentCache writes the list back.
 * orderType, unitCost, countInput, priceView, orderDialog and commentsRecycler are read here but
 * not assigned in this class, so they must be set before the methods that use them run.
 */
package selvonex.abbas.app;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jaygoo.widget.RangeSeekBar;
import com.jetaflow.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selvonex.abbas.app.components.roundedimageview.RoundedImageView;
import selvonex.abbas.app.nac.Net;
import selvonex.abbas.app.nac.Request;

import unnamed.AppPrefs;
import unnamed.AutoOrderClickListener;
import unnamed.AutoOrderTask;
import unnamed.BaseActivity;
import unnamed.CommentClickListener;
import unnamed.CommentData;
import unnamed.CommentRow;
import unnamed.CommentListAdapter;
import unnamed.CountTextWatcher;
import unnamed.DismissClickListener;
import unnamed.CommentJsonMapper;
import unnamed.PackageSelectListener;
import unnamed.PackagesAdapter;
import unnamed.PackagesCallback;
import unnamed.ResponseListener;
import unnamed.RetryCommentsRunnable;
import unnamed.ShareClickListener;
import unnamed.TrackOrderClickListener;
import unnamed.AccountManager;

public class AutoOrderActivity extends BaseActivity {

    /**
     * When non-null, onCreate parses this text and sends no network request; being static, it
     * outlasts the activity within the process.
     */
    public static String cachedPackages;
    public Bundle userInfo;
    public TextView coinCountView;
    public CommentListAdapter commentsAdapter;
    public androidx.appcompat.app.AlertDialog orderDialog;
    public TextView priceView;
    public EditText countInput;
    public RangeSeekBar seekBar;
    public CountTextWatcher countWatcher;
    public AutoOrderTask pendingTask;
    public Handler handler;
    /**
     * Index into the names used by showOrderResultDialog: 0 like, 1 comment, 2 story view; any
     * other value throws ArrayIndexOutOfBoundsException there.
     */
    public int orderType;
    public int minimumOrder;
    public int maximumOrder;
    /**
     * Coins per unit: a count of 150 at a unitCost of 2 is shown as 300.
     */
    public int unitCost;
    public int packageId;
    public TextView selectedCountView;
    public RecyclerView commentsRecycler;
    public EditText searchInput;
    public androidx.appcompat.app.AlertDialog progressDialog;
    public PackagesAdapter packagesAdapter;
    /**
     * One Bundle per package; parsePackages appends to it and hands the same list to the adapter
     * as its items.
     */
    public ArrayList packages = new ArrayList<>();
    /**
     * Filled by parseComments, then read by showComments to build rows and by saveCommentCache to
     * write the cache.
     */
    public final ArrayList<CommentData> comments = new ArrayList<>();
    /**
     * The same list object is given to every CommentListAdapter, so the selection outlives an
     * adapter rebuild.
     */
    public ArrayList<CommentRow> selectedComments = new ArrayList<>();
    /**
     * Set in onCreate to "comment_" plus the user id; it names the cache entry that
     * saveCommentCache and the retry runnable use.
     */
    public String commentCacheKey = "";

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        userInfo = bundle;
        // A fresh start copies the four profile extras from the intent. On recreation the bundle
        // already holds them, because onSaveInstanceState stores them with putAll.
        if (bundle == null) {
            userInfo = new Bundle();
            userInfo.putString("pk", getIntent().getStringExtra("pk"));
            userInfo.putString("username", getIntent().getStringExtra("username"));
            userInfo.putString("full_name", getIntent().getStringExtra("full_name"));
            userInfo.putString("profile_pic_url", getIntent().getStringExtra("profile_pic_url"));
        }
        setContentView(R.layout.auto_order_activity);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // The wait dialog cannot be cancelled and has a transparent window; parseUserInfo
        // dismisses it.
        builder.setView(LayoutInflater.from(this).inflate(R.layout.progress, null));
        builder.setCancelable(false);
        progressDialog = builder.create();
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        findViewById(R.id.finish_activity).setOnClickListener(new AutoOrderClickListener(this, 0));
        coinCountView = (TextView) findViewById(R.id.count_coin);
        coinCountView.setText(AppPrefs.getInstance().getString("like_comment_coin"));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        packagesAdapter = new PackagesAdapter(new PackageSelectListener(this));
        loadProfile();
        recyclerView.setAdapter(packagesAdapter);
        findViewById(R.id.search_bt).setOnClickListener(new ShareClickListener(this, 2));
        commentCacheKey = "comment_" + AccountManager.getUserId();
        // The early return means cached packages are shown without a request being sent.
        if (cachedPackages != null) {
            parsePackages(cachedPackages);
            return;
        }
        Net.RequestBuilder requestBuilder = new Net.RequestBuilder(this);
        Request request = new Request();
        request.method = Request.AUTO_ORDER_PACKAGES;
        request.prepare();
        request.addParam("method", "packages");
        // The request is fully built before it is attached to the builder's net, and only then is
        // it dispatched.
        requestBuilder.net.request = request;
        requestBuilder.dispatch(new PackagesCallback(this));
    }

    /**
     * Shows the picture and username of userInfo, the profile the order is for.
     */
    public final void loadProfile() {
        RoundedImageView roundedImageView = (RoundedImageView) findViewById(R.id.profile_iv);
        com.bumptech.glide.Glide.with(this).load(userInfo.getString("profile_pic_url")).into(roundedImageView);
        ((TextView) findViewById(R.id.username)).setText(userInfo.getString("username"));
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // The restored bundle also carries the framework's saved keys next to the profile keys.
        userInfo = bundle;
        loadProfile();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // The profile keys are added before super so they sit in the same bundle as the
        // framework's state.
        bundle.putAll(userInfo);
        super.onSaveInstanceState(bundle);
    }

    public final void parsePackages(String str) {
        // The spinner is hidden before parsing, so it is gone on failure too.
        findViewById(R.id.progress).setVisibility(View.GONE);
        try {
            JSONObject object = new JSONObject(str);
            // If "packages_tips" is missing or empty, the message stays hidden. The value
            // "default" shows the message with the layout's own text, and any other value replaces
            // that text.
            if (object.has("packages_tips") && !object.getString("packages_tips").isEmpty()) {
                findViewById(R.id.message).setVisibility(View.VISIBLE);
                if (!object.getString("packages_tips").equals("default")) {
                    ((TextView) findViewById(R.id.important)).setText(object.getString("packages_tips"));
                }
            }
            // A missing key in any package throws: the activity finishes with a toast, and the
            // adapter is not given the partly filled list.
            JSONArray jsonArray = object.getJSONArray("packages");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject packageObject = jsonArray.getJSONObject(i);
                Bundle bundle = new Bundle();
                bundle.putInt("id", packageObject.getInt("id"));
                bundle.putInt("validity_duration", packageObject.getInt("validity_duration"));
                bundle.putInt("capacity", packageObject.getInt("capacity"));
                bundle.putInt("minimum_order", packageObject.getInt("minimum_order"));
                bundle.putInt("maximum_order", packageObject.getInt("maximum_order"));
                bundle.putInt("order_cost", packageObject.getInt("order_cost"));
                bundle.putInt("package_type", packageObject.getInt("package_type"));
                packages.add(bundle);
            }
            packagesAdapter.items = packages;
            packagesAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            finish();
            BaseActivity.showToast(getString(R.string.error_connect_server));
        }
    }

    // Shows the result of an order with the ordered count and its coin cost
    public static void showOrderResultDialog(AutoOrderActivity activity, boolean success, String message) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_order_page, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setView(view);
        androidx.appcompat.app.AlertDialog dialog = builder.show();
        view.findViewById(R.id.close).setOnClickListener(new DismissClickListener(dialog, 0));
        AppCompatImageView logoView = (AppCompatImageView) view.findViewById(R.id.logo);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView messageView = (TextView) view.findViewById(R.id.message);
        view.findViewById(R.id.item1).setVisibility(View.GONE);
        view.findViewById(R.id.item2).setVisibility(View.GONE);
        messageView.setText(message);
        RoundedImageView profileView = (RoundedImageView) view.findViewById(R.id.profile1);
        TextView usernameView = (TextView) view.findViewById(R.id.username);
        TextView countView = (TextView) view.findViewById(R.id.count);
        TextView priceText = (TextView) view.findViewById(R.id.price);
        usernameView.setText(activity.userInfo.getString("username"));
        // An empty or non-numeric count input throws NumberFormatException here.
        int count = Integer.parseInt(activity.countInput.getText().toString());
        Resources resources = activity.getResources();
        int[] orderTypeNames = {R.string.auto_like, R.string.auto_comment, R.string.auto_seen_story};
        // With orderType 1 and a count of 50, this shows "50 " followed by the auto_comment
        // string.
        countView.setText(count + " " + resources.getString(orderTypeNames[activity.orderType]));
        priceText.setText((int) Math.ceil(count * activity.unitCost) + " " + activity.getResources().getString(R.string.coin));
        com.bumptech.glide.Glide.with(activity).load(activity.userInfo.getString("profile_pic_url")).into(profileView);
        // Success shows a green title and a track-order button; failure uses red and hides both
        // the button and the card.
        if (success) {
            titleView.setText(R.string.order_success);
            logoView.setImageResource(R.drawable.success);
            titleView.setTextColor(0xff4CAF50);
            view.findViewById(R.id.track_order).setOnClickListener(new TrackOrderClickListener(activity, dialog, 0));
            return;
        }
        titleView.setText(R.string.order_unsuccess);
        logoView.setImageResource(R.drawable.unsuccess);
        titleView.setTextColor(0xfff44336);
        view.findViewById(R.id.track_order).setVisibility(View.GONE);
        view.findViewById(R.id.card).setVisibility(View.GONE);
    }

    /**
     * Asks for the "order" setting with action "comment". An error retries through
     * RetryCommentsRunnable after 1500 ms, and success stores the raw response under cacheKey
     * before parsing it.
     */
    public final void requestCommentSettings(String cacheKey) {
        Net.RequestBuilder requestBuilder = new Net.RequestBuilder(this);
        Request request = new Request();
        request.method = Request.ORDER_SETTING;
        request.prepare();
        request.addParam("setting", "order");
        request.addParam("action", "comment");
        requestBuilder.net.request = request;
        requestBuilder.dispatch(new ResponseListener() {
            @Override
            public final void onError(String response) {
                new Handler().postDelayed(new RetryCommentsRunnable(AutoOrderActivity.this, cacheKey, 0), 1500L);
            }

            @Override
            public final void onSuccess(String response) {
                AddOrderActivity.putCommentCache(cacheKey, response);
                parseComments(response);
            }
        });
    }

    public final void setOrderCount(int count) {
        // Example: a count of 200 at a unitCost of 3 shows "600".
        priceView.setText(String.valueOf((int) Math.ceil(unitCost * count)));
        // The watcher is removed while the text is set, so this programmatic change does not reach
        // countWatcher; the cursor is then moved to the end.
        countInput.removeTextChangedListener(countWatcher);
        countInput.setText("" + count);
        countInput.setSelection(countInput.getText().toString().length());
        countInput.addTextChangedListener(countWatcher);
    }

    public final void showComments(boolean rebuild) {
        // The existing adapter is reused unless rebuild is true, so changes to comments appear
        // only after a rebuild.
        if (this.commentsAdapter == null || rebuild) {
            ArrayList<CommentRow> rows = new ArrayList<>();
            // The first row is always a "sys" header, even when comments is empty.
            rows.add(new CommentRow("sys", "", "", ""));
            boolean userHeaderAdded = false;
            // Two comments per row; a "usr" header goes before the first user comment
            for (int i = 0; i < this.comments.size(); i += 2) {
                CommentData first = this.comments.get(i);
                String secondId = "";
                String secondText = "";
                int next = i + 1;
                boolean secondSys = false;
                // A user comment after a system comment starts the next row, under the header.
                if (first.sys && this.comments.size() > next && !this.comments.get(next).sys) {
                    // i-- and then i += 2 moves on by one, so the user comment opens the next row.
                    // For [S1, U2, U3] the rows are header, S1 alone, "usr" header, then U2 with
                    // U3.
                    i--;
                } else if (this.comments.size() > next) {
                    secondText = this.comments.get(next).text;
                    secondId = String.valueOf(this.comments.get(next).id);
                    secondSys = this.comments.get(next).sys;
                }
                if (!userHeaderAdded && !first.sys) {
                    rows.add(new CommentRow("usr", "", "", ""));
                    userHeaderAdded = true;
                }
                // A trailing odd comment gets empty second text and id; [S1, S2, U3] gives S1 with
                // S2, the "usr" header, then U3 alone.
                rows.add(new CommentRow(String.valueOf(first.id), secondId, first.text, secondText, first.sys, secondSys));
            }
            this.commentsAdapter = new CommentListAdapter(rows, this.selectedComments, new CommentClickListener(this, 0));
        }
        this.commentsRecycler.setAdapter(this.commentsAdapter);
    }

    public final void parseComments(String str) {
        // The dialog is restored before parsing, so it stops waiting even when the response is
        // bad. orderDialog must already exist.
        orderDialog.findViewById(R.id.waitBar).setVisibility(View.GONE);
        orderDialog.findViewById(R.id.comment_helper).setAlpha(1.0F);
        orderDialog.findViewById(R.id.choose_comment).setAlpha(1.0F);
        try {
            JSONObject configure = new JSONObject(str).getJSONObject("configure");
            // Cleared only after "configure" is found. A parse error part way through leaves the
            // comments read so far, and the settings are asked for again 1500 ms later, as after
            // a failed request.
            comments.clear();
            JSONArray jsonArray = configure.getJSONArray("comments");
            for (int i = 0; i < jsonArray.length(); i++) {
                CommentData item = new CommentData();
                JSONObject commentObject = jsonArray.getJSONObject(i);
                item.id = commentObject.getInt("id");
                item.sys = commentObject.getBoolean("sys");
                item.text = commentObject.getString("comment");
                comments.add(item);
            }
            // The choose-comment button gets its listener only after every comment has been read.
            orderDialog.findViewById(R.id.choose_comment).setOnClickListener(new AutoOrderClickListener(this, 1));
        } catch (JSONException e) {
            new Handler().postDelayed(new RetryCommentsRunnable(this, commentCacheKey, 0), 1500L);
        }
    }

    /**
     * Reads the cached settings, replaces configure.comments with the current comments list and
     * stores the result under commentCacheKey. If no cache exists, nothing is written.
     */
    public static void saveCommentCache(AutoOrderActivity activity) {
        String str = AddOrderActivity.getCommentCache();
        if (str != null) {
            try {
                JSONObject object = new JSONObject(str);
                object.getJSONObject("configure").put("comments", new JSONArray(new CommentJsonMapper().toJson(activity.comments)));
                AddOrderActivity.putCommentCache(activity.commentCacheKey, object.toString());
            } catch (Exception e) {
                // A cache that cannot be parsed is left unchanged
            }
        }
    }

    public final void parseUserInfo(String str) {
        // The wait dialog is dismissed first; bad JSON then leaves userInfo and the shown profile
        // as they were.
        progressDialog.dismiss();
        try {
            JSONObject user = new JSONObject(str).getJSONObject("user");
            userInfo.putString("pk", user.getString("pk"));
            userInfo.putString("username", user.getString("username"));
            userInfo.putString("full_name", user.getString("full_name"));
            userInfo.putString("profile_pic_url", user.getString("profile_pic_url"));
            loadProfile();
        } catch (JSONException ignored) {
        }
    }
}
