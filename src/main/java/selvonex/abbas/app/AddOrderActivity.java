/*
 * Lets the user set up and price an order for an action such as follow or comment, aimed at one
 * profile or at several posts passed in as intent extras. Order settings (limits, unit fee, speed
 * label and an optional comment list) come from a server fetch started in onResume, or from a
 * static cache that lives as long as the process and is keyed per action, and per user for
 * comments. applyConfig parses these settings and setupCommentSection wires the amount controls.
 * updateTotal keeps the text field and the price in step with the buttons and seek bar.
 * showOrderDialog shows the server's answer and splits the posts into registered and rejected
 * ones.
 */
package selvonex.abbas.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.widget.RangeSeekBar;
import com.jetaflow.app.R;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selvonex.abbas.app.components.roundedimageview.RoundedImageView;
import selvonex.abbas.app.nac.Net;
import selvonex.abbas.app.nac.Request;

import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.CommentData;
import unnamed.CommentRow;
import unnamed.CommentJsonMapper;
import unnamed.CommentListAdapter;
import unnamed.ClickThrottle;
import unnamed.CopyClickListener;
import unnamed.DebounceRunnable;
import unnamed.DecreaseLongClickListener;
import unnamed.DismissClickListener;
import unnamed.HelpClickListener;
import unnamed.IncreaseLongClickListener;
import unnamed.PasteClickListener;
import unnamed.PostClickListener;
import unnamed.RangeChangeListener;
import unnamed.RegisterCodeClickListener;
import unnamed.ResponseListener;
import unnamed.SimpleClickListener;
import unnamed.StringBuilders;
import unnamed.SwitchListener;
import unnamed.TapReferralClickListener;
import unnamed.TrackOrderClickListener;
import unnamed.AccountManager;
import unnamed.ActivityListener;

/**
 * The public fields are shared state with the listener classes constructed with this activity, so
 * renaming or retyping them affects those classes too.
 */
public class AddOrderActivity extends BaseActivity {

    /**
     * Cleared after the first refreshCommentList call, so only later refreshes scroll the comment
     * list to its end.
     */
    public boolean firstLoad = true;

    public RangeSeekBar rangeSeekBar;

    /**
     * Defaults that stay in use until applyConfig overwrites them from the server settings;
     * setupCommentSection reads them for the seek bar range.
     */
    public int maximumOrder = 12000;       //max order
    public int minimumOrder = 25;         //min order

    public EditText amountEdit;
    public EditText searchEdit;

    /**
     * Static, so entries survive finishing and recreating the activity and are shared by every
     * instance. putCommentCache evicts one comment entry once the map holds five; other keys are
     * added with put and never evicted.
     */
    public static final HashMap commentCache = new HashMap(3);     //cache: key:comment_{userId} | {action}
    /**
     * Set in onCreate to the action, or to "comment_" plus the current user id for the comment
     * action. That matches the key getCommentCache reads.
     */
    public String cacheKey = "";

    public TextView priceView;         //price of total order

    /**
     * Parsed from the "order_fee" setting; getUnitTotal multiplies it by the number of posts.
     */
    public int orderFee = 0;       //order fee per unit

    public TextView coinView;  //coin count
    public TextView countView;

    // optional speed
    public SwitchButton speedSwitch;
    /**
     * True while a settings request is in flight, so onResume and loadOrderSettings do not start a
     * second one.
     */
    public boolean loadingSettings;
    public String action;

    public Intent intent;
    public String unitText;

    /**
     * Handed to CommentListAdapter, which receives this same list reference.
     */
    public ArrayList selectedComments = new ArrayList();
    public final ArrayList comments = new ArrayList();
    /**
     * Stays 1 unless an orders list or single order bundle was passed in; it multiplies the
     * per-unit fee.
     */
    public int orderCount = 1;

    public Handler debounceHandler;
    public DebounceRunnable debounceRunnable;
    public AmountTextWatcher amountWatcher;

    public androidx.appcompat.app.AlertDialog loadingDialog;
    public SwitchButton privacySwitch;
    public RecyclerView recyclerView;
    public CommentListAdapter commentAdapter;
    public ArrayList orders;

    /**
     * Reads the comment settings for whoever is logged in now. Returns null when nothing was
     * cached under that user's key.
     */
    public static String getCommentCache() {
        String key = StringBuilders.of("comment_").append(AccountManager.currentUserId()).toString();
        return (String) commentCache.get(key);
    }


    //fill user extra data
    public final void fillUserExtras(String response) {
        // Dismissed before parsing, so the progress dialog closes even when the JSON below fails
        // and the catch swallows the error.
        loadingDialog.dismiss();
        try {
            // Every field is read from the "user" object; one missing key throws JSONException,
            // and the extras put before it stay on the intent.
            JSONObject object = new JSONObject(response).getJSONObject("user");

            intent.putExtra("username", object.getString("username"));
            intent.putExtra("user_pk", object.getString("pk"));
            intent.putExtra("full_name", object.getString("full_name"));
            intent.putExtra("profile_pic_url", object.getString("profile_pic_url"));

            intent.putExtra("following_count", object.getString("following_count"));
            intent.putExtra("follower_count", object.getString("follower_count"));
            // start_count records the follower count at this moment, from the same value as
            // follower_count.
            intent.putExtra("start_count", object.getString("follower_count"));

            intent.putExtra("is_private", object.getBoolean("is_private"));


            RoundedImageView profileIv = findViewById(R.id.profile_iv1);


            com.bumptech.glide.Glide
                    .with(this)
                    .load(object.getString("profile_pic_url"))
                    .into(profileIv);


            // Parsed separately only for the threshold test; the original string is what gets
            // displayed below the limit.
            int follower_count = Integer.parseInt(object.getString("follower_count"));


            TextView followerCount = findViewById(R.id.follower_count_tv);
            String follower_count_text = object.getString("follower_count");
            // Unlike in onCreate, the remainder is appended in three digits. For example, 12345
            // becomes "12.345k" and 10050 becomes "10.050k".
            if (follower_count > 10000) {
                int thousands = follower_count / 1000;
                int remainder = follower_count - (thousands * 1000);
                follower_count_text = remainder == 0 ? thousands + "k" : thousands + "." + String.format(java.util.Locale.US, "%03d", remainder) + "k";
            }
            followerCount.setText(follower_count_text);

            ((TextView) findViewById(R.id.following_count_tv)).setText(object.getString("following_count"));
            ((TextView) findViewById(R.id.username_tv)).setText(intent.getStringExtra("username"));

        } catch (JSONException e) {
            // Ignore
        }
    }

    /**
     * Reached with the server result of an order. registered lists per-post results; null means
     * every post in orders counts as registered.
     */
    @SuppressLint("StringFormatMatches")
    public final void showOrderDialog(boolean success, String message, JSONArray registered) {

        ArrayList successPost = new ArrayList();
        ArrayList unsuccessPost = new ArrayList();

        if (registered == null) {
            successPost = orders;
        } else {
            // Each entry is matched to the order whose "pk" equals its post_pk, only to reuse its
            // image URL. An entry with no match keeps an empty URL.
            for (int i = 0; i < registered.length(); i++) {
                Bundle post = new Bundle();
                try {
                    JSONObject jsonObject = registered.getJSONObject(i);
                    String post_pk = jsonObject.getString("post_pk");
                    String image_url = "";

                    //find post url that register
                    Iterator iterator = orders.iterator();
                    while (iterator.hasNext()) {
                        Bundle order = (Bundle) iterator.next();
                        if (order.getString("pk").equals(post_pk)) {
                            image_url = order.getString("image_url");
                            break;
                        }
                    }
                    post.putString("image_url", image_url);

                    // Any entry carrying a message is a rejection. The exact text "order blocked."
                    // selects the blocked string, and any other message shows the "registered by
                    // someone else" string.
                    if (jsonObject.has("message")) {
                        String msg = !jsonObject.getString("message").equals("order blocked.") ? getString(R.string.order_is_registered_by_someone_else) : getString(R.string.order_blocked);
                        post.putString("message", msg);
                        unsuccessPost.add(post);
                    } else {
                        successPost.add(post);
                    }
                } catch (JSONException e) {
                    // Ignore
                }
            }
        }

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_order_page, null);

        androidx.appcompat.app.AlertDialog.Builder msgDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // Not cancelable, so the close button listener below is the way out of the dialog.
        msgDialogBuilder.setCancelable(false);
        msgDialogBuilder.setView(dialogView);
        androidx.appcompat.app.AlertDialog dialog = msgDialogBuilder.show();

        dialogView.findViewById(R.id.close).setOnClickListener(new DismissClickListener(dialog, 0));

        //find components
        AppCompatImageView logo = dialogView.findViewById(R.id.logo);
        TextView title = dialogView.findViewById(R.id.title);
        TextView mTxtMessage = dialogView.findViewById(R.id.message);
        TextView message2 = dialogView.findViewById(R.id.message2);
        TextView percentage = dialogView.findViewById(R.id.percentage);

        //message
        mTxtMessage.setText(message);


        //check action
        if (action.equals("comment")) {
            dialogView.findViewById(R.id.card).setVisibility(View.GONE);
        }

        LinearLayout profileLayout = dialogView.findViewById(R.id.profile);
        RoundedImageView profile1 = dialogView.findViewById(R.id.profile1);
        RoundedImageView profile2 = dialogView.findViewById(R.id.profile2);
        RoundedImageView profile3 = dialogView.findViewById(R.id.profile3);

        TextView username = dialogView.findViewById(R.id.username);
        TextView count = dialogView.findViewById(R.id.count);
        TextView price = dialogView.findViewById(R.id.price);

        username.setText(intent.getStringExtra("username"));      //profile username
        message2.setText(String.format(getString(R.string.order_message2_content), intent.getStringExtra("name")));  //order action name
        percentage.setText(getString(R.string.order_percentage_content, unitText, intent.getStringExtra("name")));  //order action speed percentage

        // The amount is read back from the text field. Price uses the same formula as updateTotal:
        // with fee 2, three posts and 100 units, unitTotal is 6, the base is 600, speed adds 180,
        // and the total is 780.
        int orderUnit = Integer.parseInt(amountEdit.getText().toString());
        count.setText(orderUnit + " " + intent.getStringExtra("name"));       //total order count
        price.setText((int) Math.ceil((orderUnit * getUnitTotal()) + getSpeedFee(orderUnit * getUnitTotal())) + " " + getResources().getString(R.string.coin));


        // 2dp converted to pixels. It also serves as the unit for the sizes below: a corner radius
        // of 14dp, tiles of 70dp and a margin of 10dp.
        float border_width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // Follow orders preview the profile picture. Post orders preview up to three registered
        // posts, and the container widens to 80dp for two and 90dp for three.
        if (intent.getBooleanExtra("request_follow", false)) {
            //request follow
            com.bumptech.glide.Glide.with(this).load(intent.getStringExtra("profile_pic_url")).into(profile1);
        } else {
            //request like or comment for n posts
            if (successPost.size() > 0) {
                com.bumptech.glide.Glide.with(this).load(((Bundle) successPost.get(0)).getString("image_url")).into(profile1);
                if (successPost.size() > 1) {
                    profileLayout.getLayoutParams().width = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
                    // The border is only added once images overlap, so a single preview stays
                    // borderless.
                    profile1.setBorderWidth(border_width);
                    profile2.setVisibility(View.VISIBLE);
                    com.bumptech.glide.Glide.with(this).load(((Bundle) successPost.get(1)).getString("image_url")).into(profile2);

                    if (successPost.size() > 2) {
                        profileLayout.getLayoutParams().width = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
                        profile3.setVisibility(View.VISIBLE);
                        com.bumptech.glide.Glide.with(this).load(((Bundle) successPost.get(2)).getString("image_url")).into(profile3);
                    }
                }
            }
        }


        //unsuccess posts
        if (!unsuccessPost.isEmpty()) {
            // Rejected posts get a separate card with one red-bordered thumbnail each. Tapping a
            // thumbnail passes that post bundle to PostClickListener.
            dialogView.findViewById(R.id.card2).setVisibility(View.VISIBLE);

            //show posts
            LinearLayout postsLayout = dialogView.findViewById(R.id.posts);

            Iterator iterator = unsuccessPost.iterator();
            while (iterator.hasNext()) {
                Bundle post = (Bundle) iterator.next();
                RoundedImageView iv = new RoundedImageView(this);
                iv.setBorderWidth(border_width);
                iv.setCornerRadius(border_width * 7);       // Sets the corner radius in pixels
                iv.setBorderColor(getResources().getColor(R.color.red2));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

                //set post url to imageview
                com.bumptech.glide.Glide.with(this).load(post.getString("image_url")).into(iv);

                //post click listener
                iv.setOnClickListener(new PostClickListener(post, 0));

                int height_width = (int) (70 * border_width / 2);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(height_width, height_width);
                layoutParams.setMarginEnd((int) (border_width * 5));
                postsLayout.addView(iv, layoutParams);

            }
        }

        // On failure, the track order button and the preview card are hidden, whatever the action.
        if (success) {
            title.setText(R.string.order_success);
            logo.setImageResource(R.drawable.success);
            title.setTextColor(0xff4CAF50);

            //click on track order
            dialogView.findViewById(R.id.track_order).setOnClickListener(new TrackOrderClickListener(this, dialog, 0));

        } else {
            title.setText(R.string.order_unsuccess);
            logo.setImageResource(R.drawable.unsuccess);
            title.setTextColor(0xfff44336);

            //remove track order & post & another action
            dialogView.findViewById(R.id.track_order).setVisibility(View.GONE);
            dialogView.findViewById(R.id.card).setVisibility(View.GONE);
        }


    }

    //two comments per row, with a header before the first user comment
    public final void refreshCommentList(boolean isClear) {
        if (commentAdapter == null || isClear) {
            ArrayList items = new ArrayList();
            // Marker row with empty ids placed above the system comments; a "usr" marker is added
            // once before the first user comment.
            items.add(new CommentRow("sys", "", "", ""));

            boolean isUser = false;
            for (int i = 0; i < comments.size(); i += 2) {
                CommentData comment = (CommentData) comments.get(i);

                String comment2Text = "";
                String comment2id = "";
                boolean comment2Sys = false;
                // With an odd count, the last row has an empty second slot with id "" and sys
                // false. For example, 5 comments give 3 rows. A user comment after a system
                // comment starts the next row, under the header.
                if (comment.sys && comments.size() > i + 1 && !((CommentData) comments.get(i + 1)).sys) {
                    // Undoing one step of the i += 2 step makes the next pass start at i + 1. For
                    // [S1, S2, S3, U1, U2] the rows are S1|S2, S3 alone, then the usr header, then
                    // U1|U2.
                    i--;
                } else if (comments.size() > i + 1) {
                    comment2Text = ((CommentData) comments.get(i + 1)).text;
                    comment2id = String.valueOf(((CommentData) comments.get(i + 1)).id);
                    comment2Sys = ((CommentData) comments.get(i + 1)).sys;
                }

                // The header goes in before the row holding the first user comment, because that
                // comment always sits in the first slot of its row.
                if (!isUser && !comment.sys) {
                    isUser = true;
                    items.add(new CommentRow("usr", "", "", ""));
                }

                items.add(new CommentRow(
                        String.valueOf(comment.id),
                        comment2id,
                        comment.text,
                        comment2Text,
                        comment.sys,
                        comment2Sys
                ));
            }

            // A new adapter is built over the fresh rows; selectedComments and the listener are
            // shared with it.
            commentAdapter = new CommentListAdapter(items, selectedComments, new ActivityListener(this));
        }

        recyclerView.setAdapter(commentAdapter);

        if (!firstLoad) {
            // Scrolls to the last row on refreshes after the first one, so changes to the list
            // stay in view.
            recyclerView.scrollToPosition(commentAdapter.items.size() - 1);
        }
        firstLoad = false;
    }

    //=========================  fetch settings ===========================
    public final void loadOrderSettings() {

        // Stops overlapping requests. The flag is reset only inside the response callbacks, so a
        // request that never calls back blocks further fetches.
        if (loadingSettings)
            return;

        loadingSettings = true;

        // create Request Object
        Net.RequestBuilder builder = new Net.RequestBuilder(this);

        //build request
        Request req = new Request();
        req.method = Request.FETCH_METHOD;
        req.prepare();

        // The server picks the order settings for this action.
        req.addParam("setting", "order");
        req.addParam("action", action);

        builder.net.request = req;
        builder.dispatch(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Comment settings go through putCommentCache so the per-user entries stay
                // bounded. Settings for other actions are stored directly under their action name.
                if (cacheKey.startsWith("comment")) {
                    //comment action
                    putCommentCache(cacheKey, response);
                } else {
                    commentCache.put(cacheKey, response);
                }
                // The cache is written before applyConfig, so settings that fail to parse stay
                // cached even though the activity then finishes.
                applyConfig(response);
                loadingSettings = false;
            }

            @Override
            public void onError(String message) {
                //error in request
                loadingSettings = false;
                // Without settings the order screen cannot be priced, so it closes and shows a
                // connection error.
                finish();
                showToast(getString(R.string.error_connect_server));
            }
        });
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getIntent();

        //Construct builder
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        //progress layout
        View progressLayout = LayoutInflater.from(this).inflate(R.layout.progress, null);

        //setting
        builder.setView(progressLayout);
        builder.setCancelable(false);  //not cancelable

        ///create dialog  from builder
        loadingDialog = builder.create();
        // Transparent window so only the progress layout appears. The dialog is built here but
        // shown elsewhere, and fillUserExtras dismisses it.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        setContentView(R.layout.add_order_activity);

        action = intent.getStringExtra("action");       //follow | comment | ...

        // Comment settings carry the user's own comments, so their key adds the user id. Other
        // actions share one entry per action.
        cacheKey = action;
        if (action.equals("comment")) {
            cacheKey = cacheKey + "_" + AccountManager.currentUserId();
        }

        //return
        findViewById(R.id.finish_activity).setOnClickListener(new SimpleClickListener(this, 0));


        //profile image
        RoundedImageView profile1 = findViewById(R.id.profile_iv1);
        RoundedImageView profile2 = findViewById(R.id.profile_iv2);
        RoundedImageView profile3 = findViewById(R.id.profile_iv3);
        RoundedImageView userProfile = findViewById(R.id.user_profile);
        TextView usernameTv = findViewById(R.id.username_tv);    //just for show
        ((TextView) findViewById(R.id.username)).setText(intent.getStringExtra("username")); //show in comment section
        TextView followerCount = findViewById(R.id.follower_count_tv);   //follower or like count
        TextView followingCount = findViewById(R.id.following_count_tv);   //following or comment count


        // Accepts either a list of post bundles or a single "order" bundle. The single one is
        // wrapped in a mutable list so both cases read the same way.
        orders = getIntent().getParcelableArrayListExtra("orders");
        if (orders == null) {
            Bundle order = getIntent().getBundleExtra("order");
            if (order != null) {
                orders = new ArrayList(Collections.singletonList(order));
            }
        }
        if (orders != null) {
            orderCount = orders.size();
        }

        // A follow order targets one profile and shows its follower and following counts. Other
        // actions show posts with summed like and comment counts.
        if (action.equals("follow")) {
            //request action just for 1 user
            profile1.setBorderColor(getResources().getColor(R.color.gray4));
            //user prof
            com.bumptech.glide.Glide.with(this).load(intent.getStringExtra("profile_pic_url")).into(profile1);
            //user username
            usernameTv.setText(intent.getStringExtra("username"));
            //search section for find user
            findViewById(R.id.search_card).setVisibility(View.VISIBLE);
            //user follower count
            String follower_count = intent.getStringExtra("follower_count");
            //check if "k" format
            int follower_count_int = Integer.parseInt(intent.getStringExtra("follower_count"));
            // Plain integer division here, so 12345 shows as "12k", unlike the three-digit
            // remainder in fillUserExtras.
            if (follower_count_int > 10000) {
                follower_count = follower_count_int / 1000 + "k";
            }
            followerCount.setText(follower_count);
            //user following count
            followingCount.setText(intent.getStringExtra("following_count"));
        } else {
            profile1.setOval(false);
            //user profile
            com.bumptech.glide.Glide.with(this).load(intent.getStringExtra("profile_pic_url")).into(userProfile);
            //post count
            if (orderCount == 1) {
                usernameTv.setVisibility(View.GONE);
            } else {
                // The post string is formatted with the count as text, for example "3".
                usernameTv.setText(String.format(getString(R.string.post), "" + orderCount));
            }
            //search section for find user
            findViewById(R.id.search_card).setVisibility(View.GONE);
            findViewById(R.id.username_for_post).setVisibility(View.VISIBLE);
            //posts likes & comments count
            long likes_count = 0;
            long comments_count = 0;

            //calc likes & comments
            if (orders != null) {
                // Totals are summed over all posts in longs. A post whose counts are missing or
                // not numeric is skipped by the catch, and likes parsed before the failure are not
                // added.
                Iterator iterator = orders.iterator();
                while (iterator.hasNext()) {
                    Bundle post = (Bundle) iterator.next();
                    try {
                        int likes = Integer.parseInt(post.getString("like_count"));
                        int comments = Integer.parseInt(post.getString("comment_count"));

                        likes_count += likes;
                        comments_count += comments;
                    } catch (Exception ignored) {
                    }
                }
            }

            String likes_text = String.valueOf(likes_count);
            if (likes_count > 10000) {
                // Truncated to thousands: 25600 likes display as "25k".
                likes_text = ((int) likes_count / 1000) + "k";
            }
            followerCount.setText(likes_text);
            //posts comments count
            followingCount.setText(String.valueOf(comments_count));

            ((TextView) findViewById(R.id.follower_tv)).setText(getString(R.string.like));
            ((TextView) findViewById(R.id.following_tv)).setText(getString(R.string.comment));
            ((ImageView) findViewById(R.id.following_iv)).setImageResource(R.drawable.ic_comment);
            ((ImageView) findViewById(R.id.follower_iv)).setImageResource(R.drawable.ic_like);

            //set post image
            if (orders.size() > 0) {
                com.bumptech.glide.Glide.with(this).load(((Bundle) orders.get(0)).getString("image_url")).into(profile1);

                if (orders.size() > 1) {
                    profile2.setVisibility(View.VISIBLE);
                    com.bumptech.glide.Glide.with(this).load(((Bundle) orders.get(1)).getString("image_url")).into(profile2);

                    if (orders.size() > 2) {
                        profile3.setVisibility(View.VISIBLE);
                        com.bumptech.glide.Glide.with(this).load(((Bundle) orders.get(2)).getString("image_url")).into(profile3);
                    }
                }
            }
        }


        TextView title = findViewById(R.id.title);
        title.setText(intent.getStringExtra("title"));      //order title

        //change total price ----------
        amountEdit = findViewById(R.id.range);
        debounceRunnable = new DebounceRunnable(this, 1);
        amountWatcher = new AmountTextWatcher();
        amountEdit.addTextChangedListener(amountWatcher);

        //speed option
        speedSwitch = findViewById(R.id.speed_checked);
        speedSwitch.setOnCheckedChangeListener(new ActivityListener(this));

        //post privacy
        privacySwitch = findViewById(R.id.is_privacy);
        privacySwitch.setOnCheckedChangeListener(new SwitchListener(this, 1));
        //search button
        findViewById(R.id.search_bt).setOnClickListener(new TapReferralClickListener(this, 0));

        //help button
        findViewById(R.id.help_agent).setOnClickListener(new HelpClickListener(this, 1));

        // When settings are already cached, the form is filled at once. Otherwise onResume starts
        // the fetch, since this check runs before it.
        if (!TextUtils.isEmpty((String) commentCache.get(cacheKey))) {
            applyConfig((String) commentCache.get(cacheKey));
        }

    }

    // load order settings
    public final void applyConfig(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response).getJSONObject("configure");


            // Limits and fee come as strings and are parsed to int. They must be set before
            // setupCommentSection, which uses them for the seek bar range and the first total.
            minimumOrder = Integer.parseInt(jsonObject.getString("minimum_order"));
            maximumOrder = Integer.parseInt(jsonObject.getString("maximum_order"));
            orderFee = Integer.parseInt(jsonObject.getString("order_fee"));
            unitText = jsonObject.getString("order_percentage");

            // Each load of settings starts with the speed option off, so the speed fee is 0.
            speedSwitch.setChecked(false);

            // The comment picker appears only when both "categories" and "comments" are present.
            // Comments alone still replace the list below.
            setupCommentSection(jsonObject.has("categories") && jsonObject.has("comments"));

            // if settings include comment
            if (jsonObject.has("comments")) {
                // The list is replaced entirely, so it matches the settings last applied,
                // including edits saved back into the cache by saveComments.
                comments.clear();
                JSONArray commentsArray = jsonObject.getJSONArray("comments");
                for (int i = 0; i < commentsArray.length(); i++) {
                    CommentData data = new CommentData();

                    //read object
                    JSONObject object = commentsArray.getJSONObject(i);
                    data.id = object.getInt("id");
                    data.sys = object.getBoolean("sys");
                    data.text = object.getString("comment");

                    //add
                    comments.add(data);
                }

            }

            //hide progress
            findViewById(R.id.progress).setVisibility(View.GONE);

        } catch (Exception e) {
            finish();
            showToast(getString(R.string.error_connect_server));
        }

    }

    //save comments
    public static void saveComments(AddOrderActivity activity) {
        String response = AddOrderActivity.getCommentCache();
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only the configure.comments array is replaced; the other settings in the cached
                // JSON are kept.
                jsonObject.getJSONObject("configure").put("comments", new JSONArray(new CommentJsonMapper().toJson(activity.comments)));
                AddOrderActivity.putCommentCache(activity.cacheKey, jsonObject.toString());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Besides toggling the comment picker, this sets up all amount and price controls, so
     * applyConfig must run it for each settings load.
     */
    public final void setupCommentSection(boolean hasComments) {
        //show hide comment section
        if (hasComments) {
            findViewById(R.id.comment_layout).setVisibility(View.VISIBLE);

            //choose comment
            findViewById(R.id.choose_comment).setOnClickListener(new RegisterCodeClickListener(this, 0));
        } else {
            findViewById(R.id.comment_layout).setVisibility(View.GONE);
        }

        coinView = findViewById(R.id.count_coin);
        // Shows the coin balance matching the order kind, taken from stored preferences.
        if (intent.getBooleanExtra("request_follow", false)) {
            // follow
            coinView.setText(AppPrefs.getInstance().getString("follow_coin"));
        } else {
            // like or comment
            coinView.setText(AppPrefs.getInstance().getString("like_comment_coin"));
        }

        priceView = findViewById(R.id.price);
        // Starts the form at the minimum order; priceView and amountEdit must already be assigned.
        updateTotal(minimumOrder);

        //click listener for decrease button
        findViewById(R.id.decrease_bt).setOnClickListener(new PasteClickListener(this, 0));

        //click listener for decrease button (continue click)
        findViewById(R.id.decrease_bt).setOnLongClickListener(new DecreaseLongClickListener(this, 0));

        //click listener for increase button
        findViewById(R.id.increase_bt).setOnClickListener(new SimpleClickListener(this, 1));
        //click listener for increase button (continue click)
        findViewById(R.id.increase_bt).setOnLongClickListener(new IncreaseLongClickListener(this));

        //range seekbar
        rangeSeekBar = findViewById(R.id.seekBar);
        // Limits the slider to the configured bounds. Moving it calls updateTotal with the
        // progress truncated to an int.
        rangeSeekBar.setRange(minimumOrder, maximumOrder);
        rangeSeekBar.setOnRangeChangedListener(new RangeChangeListener() {
            @Override
            public void onRangeChanged(float progress) {
                updateTotal((int) progress);
            }

            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onStopTrackingTouch() {
            }
        });

        // Puts the slider at the minimum so it matches the amount written by updateTotal above.
        rangeSeekBar.setProgress(minimumOrder);

        //send button
        findViewById(R.id.send).setOnClickListener(new ClickThrottle(new CopyClickListener(this, 0)));
    }

    /**
     * Rounds 30% of the base up to a whole coin: 600 gives 180, 7 gives 3 (from 2.1). Returns 0
     * while the switch is off.
     */
    public final int getSpeedFee(int uTotal) {
        return speedSwitch.isChecked() ? (int) Math.ceil((uTotal * 30.0F / 100.0F)) : 0;
    }

    /**
     * Cost of one unit across all posts: fee 2 with 3 posts gives 6.
     */
    public final int getUnitTotal() {
        return orderFee * orderCount;
    }

    /** The typed amount; an empty or invalid one reads as the minimum order. */
    public final int enteredAmount() {
        try {
            return Integer.parseInt(amountEdit.getText().toString());
        } catch (NumberFormatException e) {
            return minimumOrder;
        }
    }

    public final void updateTotal(int amount) {
        // Math.ceil of an int product changes nothing, so the price is amount × unitTotal plus the
        // speed fee, for example 100 × 6 + 0 = 600.
        priceView.setText(String.valueOf((int) Math.ceil((amount * getUnitTotal())) + getSpeedFee(amount * getUnitTotal())));

        // The watcher is detached while the field is rewritten, so a programmatic update does not
        // disable send or schedule the debounce task. It is reattached afterwards.
        amountEdit.removeTextChangedListener(amountWatcher);
        amountEdit.setText(amount + "");
        // Keeps the cursor at the end of the new number.
        amountEdit.setSelection(amountEdit.getText().toString().length());
        amountEdit.addTextChangedListener(amountWatcher);
    }

    /**
     * When the map holds exactly five entries, the first key starting with "comment" in HashMap
     * iteration order (not insertion order) is removed. If no such key exists, nothing is evicted.
     */
    public static void putCommentCache(String key, String data) {
        if (commentCache.size() == 5) {
            Iterator iterator = commentCache.keySet().iterator();
            while (iterator.hasNext()) {
                String k = (String) iterator.next();
                if (k.startsWith("comment")) {
                    commentCache.remove(k);
                    break;
                }
            }
        }
        // put also replaces an existing value for the same key, and then the map does not grow.
        commentCache.put(key, data);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Fetches only when this action has no cached settings and no request is pending, so
        // returning to the screen does not refetch.
        if (TextUtils.isEmpty((String) commentCache.get(cacheKey))) {
            if (!loadingSettings) {
                loadOrderSettings();
            }
        }
    }

    // disables sending while typing and runs the debounce task one second after the last change
    public final class AmountTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            // A fresh Handler on the creating thread's looper (the UI thread here) is kept in the
            // shared field so the next edit can cancel it.
            debounceHandler = new Handler();
            debounceHandler.postDelayed(debounceRunnable, 1000L);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Sending stays off from the first keystroke until something re-enables it.
            findViewById(R.id.send).setEnabled(false);
            // The lock is the watcher itself. The field is cleared after cancelling, so a later
            // edit does not cancel the same run twice.
            synchronized (this) {
                Handler handler = debounceHandler;
                if (handler != null) {
                    handler.removeCallbacks(debounceRunnable);
                    debounceHandler = null;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }
}
