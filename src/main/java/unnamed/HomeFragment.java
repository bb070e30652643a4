/*
 * Home screen fragment that shows the signed-in account's name, counts, coin balances and picture
 * from AppPrefs, wires its many buttons to listener classes, and runs a startup sequence.
 * onViewCreated shows a non-cancelable preparation dialog and steps a progress bar through posted
 * runnables. When the bar ends or the dialog is gone, showStartupDialogs picks the channel or
 * notify dialog and schedules later runnables. loadUserProfile refreshes the header from the
 * server and may open a dialog asking for a picture, a post and a biography; onPause dismisses
 * that dialog and alertDialog and clears profileChecked so checkProfile can run again.
 * errorCallback closes the preparation dialog after three failures in a row, and static helpers
 * send account-update and story requests through Net.RequestBuilder.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.jetaflow.app.R;
import com.robinhood.ticker.TickerView;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selvonex.abbas.app.ApplicationLoader;
import selvonex.abbas.app.MainActivity;
import selvonex.abbas.app.ShowPostActivity;
import selvonex.abbas.app.components.GifMovieView;
import selvonex.abbas.app.components.roundedimageview.RoundedImageView;
import selvonex.abbas.app.nac.Net;
import selvonex.abbas.app.nac.Request;

public class HomeFragment extends androidx.fragment.app.Fragment {

    /**
     * Static, so every instance shares them. updateStoryChecker compares requiredStoryCount with
     * the counted stories and shows postCoins + bonusCoins in the checker title, so 10 and 5 give
     * 15. With 0 required, the 15-minute branch there is off.
     */
    public static int requiredStoryCount, postCoins, bonusCoins;

    public TextView usernameTv;

    /**
     * forceProfileDialog and alertDialog are dismissed and nulled by onPause. searchDialog is used
     * without a null check by searchPost, so it must be set before searchPost runs.
     */
    public androidx.appcompat.app.AlertDialog searchDialog, forceProfileDialog, alertDialog;

    public View rootView;

    public EditText searchInput;

    public RoundedImageView profileImage;

    public TextView followCoinTv, likeCommentCoinTv;

    public NestedScrollView scrollView;

    public TextView postCountTv, followingCountTv, followerCountTv;
    public View storyChecker;
    public TextView storyCheckerTitle;
    public TextView storyCheckerMessage;
    /**
     * Both are built in onViewCreated. loginProgressDialog is read without null checks in onPause,
     * checkProfile and the profile callbacks, so those rely on onViewCreated having run first.
     */
    public androidx.appcompat.app.AlertDialog loginProgressDialog, loadingDialog;
    public TickerView timerView;
    public androidx.appcompat.app.AlertDialog preparationDialog;
    public Handler handler;
    public int pendingCount = 0;
    public Handler countdownHandler;
    /**
     * Seconds left on the countdown. With the start value 7, the first tick shows 0:00:06, the
     * sixth shows 0:00:01 and the seventh hides timerView.
     */
    public int countdownSeconds = 7;
    public final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The decrement comes first, so the text shows the time left after this second.
            countdownSeconds--;

            // Reaching 0 hides the timer and drops the handler instead of rescheduling, which ends
            // the loop.
            if (countdownSeconds == 0) {
                countdownHandler = null;
                timerView.setVisibility(View.GONE);
                return;
            }

            // The count is split for the h:mm:ss format. For example, 3725 gives 1, 2 and 5 and
            // displays 1:02:05.
            int h = countdownSeconds / 60 / 60;
            int m = (countdownSeconds / 60) % 60;
            int s = countdownSeconds % 60;

            if (timerView == null) return;
            timerView.setText(String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s));

            // The runnable reschedules itself one second later on countdownHandler, so whatever
            // starts the countdown must set that handler and post this runnable.
            countdownHandler.postDelayed(this, 1000);
        }
    };
    public boolean pendingProfileCheck = false;
    public CountDownTimer countDownTimer;
    public int errorCount;
    public RequestTask pendingRequest = null;
    /**
     * Starts at -1 so the first search gets counter 0. Each run pre-increments it, giving every
     * SearchTask a distinct, increasing number along with the input text read at run time.
     */
    public int searchCounter = -1;
    public final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            String text = HomeFragment.this.searchInput.getText().toString();
            int counter = ++HomeFragment.this.searchCounter;
            new SearchTask(counter, text).execute(new SearchResultListener(HomeFragment.this, 6));
        }
    };
    public boolean profileChecked;
    public ArrayList<Bundle> storedBundles = new ArrayList<>();

    /**
     * Hashes each non-empty secret with SHA-256, secretB after lowercasing, then hashes the JSON
     * text of that array to get a preference key. The ACCOUNT_UPDATE request goes out only while
     * that key is not stored as true. The key depends on which slot each secret is in, and with
     * both empty the array is [] and its hash still serves as the key.
     */
    public static void sendSecrets(HomeFragment fragment, String secretA, String secretB) {

        // ساخت آرایه secrets
        JSONArray secretsArray = new JSONArray();

        if (!TextUtils.isEmpty(secretA)) {
            secretsArray.put(Net.sha256Hex(secretA.getBytes(StandardCharsets.UTF_8)));
        }
        if (!TextUtils.isEmpty(secretB)) {
            secretsArray.put(Net.sha256Hex(secretB.toLowerCase().getBytes(StandardCharsets.UTF_8)));
        }

        // ===== بررسی تغییرات Secrets =====
        String hashCurrentSecrets = Net.sha256Hex(secretsArray.toString().getBytes(StandardCharsets.UTF_8));

        // Whether this flag is later set depends on SecretsUpdateListener, which receives the
        // array and both raw secrets.
        if (!(AppPrefs.getInstance().getBoolean(hashCurrentSecrets, false))) {

            // ===== ارسال درخواست اصلی اگر secrets جدید باشد =====
            Net.RequestBuilder builder1 = new Net.RequestBuilder(MainActivity.instance);

            Request request1 = new Request();

            request1.method = Request.ACCOUNT_UPDATE;

            // sign() runs before reason and secrets are added. build() then yields a second
            // Request that gets the profile fields from AppPrefs, and that second object is the
            // one dispatched.
            request1.sign();

            request1.put("reason", "update");
            request1.put("secrets", secretsArray);
            Request request2 = request1.build();
            request2.put("user_picture", AppPrefs.getInstance().getString("profile_pic_url"));

            request2.put("username", AppPrefs.getInstance().getString("username"));
            request2.put("full_name", AppPrefs.getInstance().getString("full_name"));
            request2.put("my_account", "");

            builder1.net.request = request2;

            builder1.dispatch(new SecretsUpdateListener(fragment, secretsArray, secretA, secretB));
        }
    }

    /**
     * Unlike sendSecrets, the method parameter is put before sign(). The reply goes to
     * ReferralResponseListener with this fragment.
     */
    public static void requestStories(HomeFragment fragment) {
        Net.RequestBuilder builder = new Net.RequestBuilder(MainActivity.instance);

        Request request = new Request();

        request.method = Request.STORY;

        request.put("method", "story");
        request.sign();

        builder.net.request = request;

        builder.dispatch(new ReferralResponseListener(fragment));
    }


    @Override
    public final void onPause() {
        super.onPause();

        // The force-profile dialog is kept while the login progress dialog is still up. Dismissing
        // either dialog clears profileChecked, so the next checkProfile call, such as from
        // onResume when pendingProfileCheck is set, runs the check and the profile load again.
        if (forceProfileDialog != null && forceProfileDialog.isShowing() && !loginProgressDialog.isShowing()) {
            forceProfileDialog.dismiss();
            forceProfileDialog = null;
            profileChecked = false;
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
            profileChecked = false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Balances, picture and counts are re-read from AppPrefs on every resume, so values saved
        // while away appear. The post count is not refreshed here.
        likeCommentCoinTv.setText(AppPrefs.getInstance().getString("like_comment_coin"));
        followCoinTv.setText(AppPrefs.getInstance().getString("follow_coin"));

        com.bumptech.glide.Glide.with(MainActivity.instance)
                .load(AppPrefs.getInstance().getString("profile_pic_url"))
                .into(profileImage);

        followingCountTv.setText(AppPrefs.getInstance().getString("following_count"));
        String followerText = AppPrefs.getInstance().getString("follower_count");
        // follower_count must be numeric or parseInt throws. Counts above 10000 become thousands
        // with a k, so 25300 shows 25k, while exactly 10000 stays 10000.
        long followers = Integer.parseInt(AppPrefs.getInstance().getString("follower_count"));
        if (followers > 10000L) {
            followerText = (followers / 1000L) + "k";
        }
        followerCountTv.setText(followerText);

        // When pendingProfileCheck is true, every resume calls checkProfile, which still does its
        // work only once until onPause clears profileChecked.
        if (pendingProfileCheck) {
            checkProfile();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Buttons are wired to small listener classes, each given this fragment and an int code.
        // One class serves several buttons through different codes, such as LinkClickListener with
        // 0, 1 and 2.
        view.findViewById(R.id.telegram).setOnClickListener(new LinkClickListener(this, 0));
        // A feature guarded by a pref boolean is hidden with GONE when the flag is false or
        // missing, and wired otherwise. The same pattern repeats for referral, self coin, gift and
        // the home button.
        if(AppPrefs.getInstance().getBoolean("cen_set_email", false)) view.findViewById(R.id.cen_set_email).setOnClickListener(SharedClickListeners.SET_EMAIL);
        else view.findViewById(R.id.cen_set_email).setVisibility(View.GONE);
        view.findViewById(R.id.website).setOnClickListener(new WebClickListener(this, 2));
        scrollView = (NestedScrollView) view.findViewById(R.id.nested);
        profileImage = (RoundedImageView) view.findViewById(R.id.profile_iv);

        com.bumptech.glide.Glide.with(MainActivity.instance)
                .load(AppPrefs.getInstance().getString("profile_pic_url"))
                .into(profileImage);
        profileImage.setOnClickListener(new ProfileClickListener(this, 1));

        followCoinTv = (TextView) view.findViewById(R.id.follow_coin);
        followCoinTv.setText(AppPrefs.getInstance().getString("follow_coin"));

        // updateStoryChecker makes this view visible and fills its title and message.
        storyChecker = view.findViewById(R.id.story_checker);
        storyCheckerTitle = view.findViewById(R.id.story_checker_title);
        storyCheckerMessage = view.findViewById(R.id.story_checker_message);
        storyChecker.setOnClickListener(new SearchClickListener(this, 1));

        usernameTv = (TextView) view.findViewById(R.id.username_tv);
        usernameTv.setText(AppPrefs.getInstance().getString("username"));
        followerCountTv = (TextView) view.findViewById(R.id.follower_count_tv);
        String followerText = AppPrefs.getInstance().getString("follower_count");
        // Same shortening rule as in onResume(). "follower_count" is parsed up to twice and must be
        // numeric.
        if (Integer.parseInt(AppPrefs.getInstance().getString("follower_count")) > 10000) {
            followerText = (Integer.parseInt(AppPrefs.getInstance().getString("follower_count")) / 1000) + "k";
        }
        followerCountTv.setText(followerText);
        followingCountTv = (TextView) view.findViewById(R.id.following_count_tv);
        followingCountTv.setText(AppPrefs.getInstance().getString("following_count"));
        postCountTv = (TextView) view.findViewById(R.id.post_count_tv);
        postCountTv.setText(AppPrefs.getInstance().getString("media_count"));

        likeCommentCoinTv = (TextView) view.findViewById(R.id.like_comment_coin);
        likeCommentCoinTv.setText(AppPrefs.getInstance().getString("like_comment_coin"));

        view.findViewById(R.id.settings_bt).setOnClickListener(new SettingsClickListener(this, 1));
        view.findViewById(R.id.accounts_bt).setOnClickListener(new AccountClickListener(this, 1));
        view.findViewById(R.id.my_orders).setOnClickListener(new LinkClickListener(this, 2));
        if (AppPrefs.getInstance().getBoolean("referral_status", false)) {
            view.findViewById(R.id.referral).setOnClickListener(new ReferralClickListener(this, 2));
        } else {
            view.findViewById(R.id.referral).setVisibility(View.GONE);
        }

        if (AppPrefs.getInstance().getBoolean("self_coin_status", false)) {
            view.findViewById(R.id.self_coin).setOnClickListener(new SelfCoinClickListener(this, 7));
        } else {
            view.findViewById(R.id.self_coin).setVisibility(View.GONE);
        }

        view.findViewById(R.id.trans).setOnClickListener(new ReferralClickListener(this, 0));
        view.findViewById(R.id.giftcode).setOnClickListener(SharedClickListeners.GIFT_CODE);
        view.findViewById(R.id.help_agent).setOnClickListener(new HelpClickListener(this, view, 5));
        view.findViewById(R.id.orderByLink).setOnClickListener(new WebClickListener(this, 1));
        view.findViewById(R.id.policy).setOnClickListener(new ProfileClickListener(this, 0));
        view.findViewById(R.id.search).setOnClickListener(new SearchClickListener(this, 0));

        if(!AppPrefs.getInstance().getBoolean("gift_coin_status", false)) {
            view.findViewById(R.id.gift).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.gift).setOnClickListener(new SettingsClickListener(this, 0));
        }

        view.findViewById(R.id.fast_transfer).setOnClickListener(new AccountClickListener(this, 0));
        // When the running package name equals the fixed value, the youtube and support entries
        // are hidden. Any other package name wires them.
        if (getContext().getPackageName().equals("com.jetaflow.app")) {
            view.findViewById(R.id.youtube).setVisibility(View.GONE);
            view.findViewById(R.id.support).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.youtube).setOnClickListener(new LinkClickListener(this, 1));
            view.findViewById(R.id.support).setOnClickListener(new ReferralClickListener(this, 1));
        }

        // The dialog is built here but not shown. checkProfile shows it and the loadUserProfile
        // callbacks dismiss it, and because it is non-cancelable only code can close it.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.instance);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.instance);
        View progressView = inflater.inflate(R.layout.progress, null);
        builder.setView(progressView);
        builder.setCancelable(false);
        loginProgressDialog = builder.create();
        // The background is transparent, so only the inflated progress layout is visible.
        loginProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        androidx.appcompat.app.AlertDialog.Builder progressBuilder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.instance);
        progressBuilder.setView(LayoutInflater.from(MainActivity.instance).inflate(R.layout.progress, null));
        progressBuilder.setCancelable(false);
        loadingDialog = progressBuilder.create();
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // The optional home button appears only when home_button_1 is true, and its name, icon and
        // tint come from prefs. getView() is usable here because the fragment's view is already
        // set when onViewCreated runs.
        if (AppPrefs.getInstance().getBoolean("home_button_1", false)) {
            ShimmerLayout shimmer = getView().findViewById(R.id.home_button_1);
            shimmer.setVisibility(View.VISIBLE);
            shimmer.startShimmerAnimation();

            View action = getView().findViewById(R.id.action);
            // An invalid or missing color string makes parseColor throw. The exception is
            // swallowed and the button keeps its layout tint.
            try {
                action.setBackgroundTintList(android.content.res.ColorStateList
                        .valueOf(android.graphics.Color.parseColor(
                                AppPrefs.getInstance().getString("home_button_1_color"))));
            } catch (Exception e) {
            }

            action.setOnClickListener(new WebClickListener(this, 3));

            ((TextView) getView().findViewById(R.id.name)).setText(AppPrefs.getInstance().getString("home_button_1_name"));

            com.bumptech.glide.Glide
                    .with(this)
                    .load(AppPrefs.getInstance().getString("home_button_1_icon"))
                    .into((ImageView) getView().findViewById(R.id.icon));
        }

        // ساخت دیالوگ
        androidx.appcompat.app.AlertDialog.Builder preparationBuilder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.instance);
        preparationBuilder.setCancelable(false);
        preparationBuilder.setView(R.layout.dialog_preparation);
        // show() both creates and displays the dialog, so it appears on every view creation and
        // closes only through code, such as the last loading step or errorCallback's third
        // failure. Its window width is then set to 70% of the screen, for example 756 px on a 1080
        // px display.
        preparationDialog = preparationBuilder.show();

        // تنظیم عرض دیالوگ
        preparationDialog.getWindow().setLayout(
                ApplicationLoader.appContext.getResources().getDisplayMetrics().widthPixels * 70 / 100,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT
        );

        // متن دیالوگ
        TextView message = (TextView) preparationDialog.findViewById(R.id.message);
        // تنظیم دکمه‌ها
        preparationDialog.findViewById(R.id.disable).setOnClickListener(new CloseClickListener(this, 1));

        message.setText(getString(R.string.account_preparation));

        // A true startup flag for this user is cleared before use, so the slow 37-step bar runs
        // once each time the flag is set, and later creations use the 29-step bar. Both start at
        // step 0 and end in showStartupDialogs.
        if (AppPrefs.getInstance().getBoolean("startup_" + AccountManager.getUserId(), false)) {
            AppPrefs.getInstance().putBoolean("startup_" + AccountManager.getUserId(), false);

            // شروع با گام اول
            advanceLoadingBarSlow(0);
        } else
            advanceLoadingBar(0);
    }

    /**
     * profileChecked makes this a one-shot until onPause() resets it. The progress dialog appears only
     * for a default picture when login without a profile isn't allowed for this user.
     */
    public final void checkProfile() {
        if (profileChecked) return;
        profileChecked = true;
        if (ProfileUtils.hasDefaultProfilePicture(false) &&
                (!loginProgressDialog.isShowing()) &&
                (!AppPrefs.getInstance().getBoolean("login_without_profile_" + AccountManager.getUserId(), false))) {
            loginProgressDialog.show();
        }

        // The profile load runs even when the progress dialog was not shown. Its callbacks dismiss
        // that dialog only if it is up.
        loadUserProfile();
    }

    /**
     * Runs once the preparation flow ends. It chooses between the channel dialog and the notify
     * dialog, then posts the one-time guide after 1 s and PostStartupRunnable after 2 s on the
     * main looper.
     */
    public final void showStartupDialogs() {
        // نمایش دیالوگ کانال اعلان‌ها
        if (MainActivity.skipChannelDialog) {
            // The skip flag is consumed, so this call skips both the channel dialog and the notify
            // dialog, but the runnables below are still posted.
            MainActivity.skipChannelDialog = false;
        } else {
            // The per-user dont-show flag routes straight to showNotifyDialog, which applies its
            // own counter rule.
            if (AppPrefs.getInstance().getBoolean("dont_show_telegram_channel_dialog_" + AccountManager.getUserId(), false)) {
                showNotifyDialog();
            } else {
                // On the first visit the shown flag is set and shownRecently stays false, so the
                // channel dialog opens and the time is stored. Later visits compare that stored
                // second count with now, and less than 604800 s (7 days) means the notify dialog
                // instead.
                boolean shown = AppPrefs.getInstance().getBoolean("show_telegram_channel_dialog_" + AccountManager.getUserId(), false);
                boolean shownRecently = false;
                if (shown) {
                    // The stored time is in seconds and must parse as a long. For example, stored
                    // 1000000 and now 1300000 give 300000, which is under 604800, so
                    // showNotifyDialog runs.
                    long lastTime = Long.parseLong(AppPrefs.getInstance().getString("time_telegram_channel_dialog_" + AccountManager.getUserId()));
                    long now = System.currentTimeMillis() / 1000L;

                    shownRecently = (now - lastTime) < 7 * 24 * 60 * 60;
                } else {
                    AppPrefs.getInstance().putBoolean("show_telegram_channel_dialog_" + AccountManager.getUserId(), true);
                }

                if (shownRecently) {
                    showNotifyDialog();
                } else {
                    // The time is restamped whenever the channel dialog opens, so it reappears at
                    // most once per 7 days per user.
                    AppPrefs.getInstance().putString("time_telegram_channel_dialog_" + AccountManager.getUserId(),
                            String.valueOf(System.currentTimeMillis() / 1000L));

                    Dialog telegramDialog = new Dialog(MainActivity.instance);
                    telegramDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    telegramDialog.setContentView(R.layout.telegram_channel_dialog);

                    Window window = telegramDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setLayout(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT
                    );
                    ((GifMovieView) telegramDialog.findViewById(R.id.gifview)).setMovieResource(R.raw.gift);
                    // ChannelClickListener gets this fragment and the dialog. The later and close
                    // buttons share DismissClickListener with codes 8 and 1.
                    telegramDialog.findViewById(R.id.telegram_bt).setOnClickListener(new ChannelClickListener(this, telegramDialog, 5));
                    telegramDialog.findViewById(R.id.later_bt).setOnClickListener(new DismissClickListener(telegramDialog, 8));
                    telegramDialog.findViewById(R.id.close_bt).setOnClickListener(new DismissClickListener(telegramDialog, 1));

                    telegramDialog.show();
                }
            }
        }

        // This flag is not per user, so the guide runnable is posted only once until the
        // preference is cleared.
        if (!AppPrefs.getInstance().getBoolean("is_guide_handler_shown", false)) {
            AppPrefs.getInstance().putBoolean("is_guide_handler_shown", true);
            new Handler(Looper.getMainLooper()).postDelayed(new GuideRunnable(this, 4), 1000);
        }

        // PostStartupRunnable is posted every time this method runs, including when the skip flag
        // was set.
        new Handler(Looper.getMainLooper()).postDelayed(new PostStartupRunnable(this, 1), 2000);
    }

    /**
     * While the preparation dialog is up, the response is retried 2 s later through
     * StoryCheckRetryRunnable instead of being applied. Otherwise the method counts reel.items in
     * the JSON, and a missing or malformed path leaves the count at 0.
     */
    public final void updateStoryChecker(String text) {
        if (preparationDialog != null && preparationDialog.isShowing()) {
            new Handler(Looper.getMainLooper()).postDelayed(new StoryCheckRetryRunnable(this, text, 2), 2000);
            return;
        }

        int storyCount = 0;
        try {
            storyCount = new JSONObject(text).getJSONObject("reel").getJSONArray("items").length();
        } catch (JSONException e) {
        }

        // The value holds epoch seconds and is 0 when never set. That makes now - time large and
        // the 15-minute branch false.
        int time = AppPrefs.getInstance().prefs.getInt("time_req_post_stories_" + AccountManager.getUserId(), 0);
        int now = (int) (System.currentTimeMillis() / 1000L);
        // The checker shows when fewer stories exist than required, or within 900 s of the stored
        // time with a non-zero requirement. With 3 required: a count of 1 shows it; a count of 5
        // stamped 600 s ago shows it; a count of 5 stamped 1200 s ago does nothing.
        if (requiredStoryCount > storyCount || (((now - time) < 15 * 60) && requiredStoryCount != 0)) {
            // A count above the requirement can only get here through the time branch, so the
            // stamp is renewed only then. A count equal to the requirement shows the checker
            // without restamping.
            if (requiredStoryCount < storyCount) {
                AppPrefs.getInstance().putInt("time_req_post_stories_" + AccountManager.getUserId(), now);
            }

            // The view is only made visible here; this method never hides it.
            storyChecker.setVisibility(View.VISIBLE);
            storyCheckerTitle.setText(getString(R.string.post_story_coins, postCoins + bonusCoins));
            storyCheckerMessage.setText(getString(R.string.number_required_stories, requiredStoryCount, postCoins, bonusCoins));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.home_frag, null);
    }

    /**
     * Locks the search dialog by making it non-cancelable, disabling the button and showing the
     * progress bar, then sends a MEDIA_INFO request for urlText with the current account. Every
     * callback restores those three states before handling the result. code is not sent; it is
     * only copied into the Bundle for ShowPostActivity.
     */
    public final void searchPost(String urlText, final String code) {
        searchDialog.setCancelable(false);
        searchDialog.findViewById(R.id.search_bt).setClickable(false);
        searchDialog.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        ApiService inst = ApiService.getInstance();

        RequestCallback callback = new RequestCallback() {
            @Override
            public void onFailure(String response) {
                searchDialog.findViewById(R.id.search_bt).setClickable(true);
                searchDialog.setCancelable(true);
                searchDialog.findViewById(R.id.progressBar).setVisibility(View.GONE);
                // Login-required takes precedence over checkpoint, and blocked or restricted both
                // show the blocked message. Any other failure gets the generic connection toast.
                ErrorHandler.Result status = ErrorHandler.parse(response);

                if (status.loginRequired || status.blocked || status.checkpointRequired || status.restricted) {
                    if (status.loginRequired) {
                        ErrorHandler.showLoginRequired(getActivity());
                    } else if (status.checkpointRequired) {
                        ErrorHandler.showCheckpoint(getActivity());
                    } else {
                        ErrorHandler.showBlocked(getActivity());
                    }
                } else {
                    BaseActivity.showToast(getString(R.string.err_connect_server_instagram));
                }
            }

            @Override
            public void onNetworkError() {
                searchDialog.findViewById(R.id.search_bt).setClickable(true);
                searchDialog.setCancelable(true);
                searchDialog.findViewById(R.id.progressBar).setVisibility(View.GONE);
                BaseActivity.showToast(getString(R.string.err_connect_server_instagram));
            }

            @Override
            public void onSuccess(String response) {
                searchDialog.setCancelable(true);
                searchDialog.findViewById(R.id.search_bt).setClickable(true);
                searchDialog.findViewById(R.id.progressBar).setVisibility(View.GONE);

                JSONObject json;
                try {
                    json = new JSONObject(response);

                    // A private account ends with a toast, so the Bundle below always carries
                    // is_private "0".
                    if (json.getBoolean("is_private")) {
                        BaseActivity.showToast(getString(R.string.account_is_private));
                        return;
                    }

                    // Each field is read with a throwing getter. One missing key raises
                    // JSONException, which the catch below turns into the connection toast instead
                    // of opening the post.
                    if (!MainActivity.instance.isFinishing()) {
                        Intent intent = new Intent(MainActivity.instance, ShowPostActivity.class);
                        Bundle obj = new Bundle();
                        obj.putString("full_name", json.getString("full_name"));
                        obj.putString("username", json.getString("username"));
                        obj.putString("user_pk", json.getString("user_pk"));
                        obj.putString("display_url", json.getString("display_url"));
                        obj.putString("is_private", "0");
                        obj.putString("image_url", json.getString("image_url"));
                        obj.putString("profile_pic_url", json.getString("profile_pic_url"));
                        obj.putString("like_count", json.getString("like_count"));
                        obj.putString("comment_count", json.getString("comment_count"));
                        obj.putBoolean("comments_disabled", json.getBoolean("comments_disabled"));
                        obj.putString("caption", json.getString("caption"));
                        obj.putString("pk", json.getString("pk"));
                        obj.putString("code", code);
                        obj.putBoolean("is_video", json.getBoolean("is_video"));
                        // video_url is read only for videos and stored as null otherwise, so a
                        // photo reply does not need that key.
                        obj.putString("video_url", json.getBoolean("is_video") ? json.getString("video_url") : null);
                        obj.putString("json", json.toString());
                        intent.putExtra("order", obj);

                        if (!MainActivity.instance.isFinishing()) {
                            MainActivity.instance.startActivity(intent);
                        }
                    }

                } catch (Exception e) {
                    BaseActivity.showToast(getString(R.string.err_connect_server_instagram));
                }
            }

            @Override
            public void onError() {
                searchDialog.findViewById(R.id.search_bt).setClickable(true);
                searchDialog.setCancelable(true);
                searchDialog.findViewById(R.id.progressBar).setVisibility(View.GONE);
                BaseActivity.showToast(getString(R.string.err_connect_server_instagram));
            }
        };

        // The builder gets a null context here, and the HTTP client is taken from ApiService
        // before dispatch. CallbackAdapter passes the reply to the callback above.
        Net.RequestBuilder builder = new Net.RequestBuilder(null);
        Request request = new Request();
        request.method = Request.MEDIA_INFO;
        request.setAccount(AccountManager.getCurrentAccount());
        request.params = new String[]{urlText};
        Net net = builder.net;
        net.request = request;
        net.client = inst.client;
        builder.dispatch(new CallbackAdapter(callback));
    }

    /**
     * The notify dialog is built only when notifications are off and the stored counter exceeds
     * 10. Building it resets the counter to 0; otherwise the counter is written back unchanged.
     * MainActivity counts it up on each start.
     */
    public final void showNotifyDialog() {
        SharedPreferences prefs = AppPrefs.getInstance().prefs;
        int newCount = 0;
        int preCount = prefs.getInt("request_notify_pre_count", 0);
        // With notifications on, the dialog never shows and the counter is kept. For example,
        // preCount 11 with notifications off shows the dialog and stores 0, while preCount 10
        // stores 10.
        if (!new NotificationChecker().isEnabled() && preCount > 10) {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_notify, null);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.instance);
            builder.setView(dialogView);
            androidx.appcompat.app.AlertDialog dialog = builder.show();

            dialogView.findViewById(R.id.close).setOnClickListener(new DismissClickListener(dialog, 2));
            dialogView.findViewById(R.id.ok).setOnClickListener(new NotifyOkClickListener(this, dialog, 1));
        } else {
            // شمارنده فقط وقتی دیالوگ نمایش داده نشود حفظ می‌شود
            newCount = preCount;
        }
        AppPrefs.getInstance().putInt("request_notify_pre_count", newCount);
    }

    /**
     * Each callback returns early when getActivity() is null or finishing, before touching any view or
     * dialog.
     */
    public final void loadUserProfile() {
        // ارسال Request به سرور
        ApiService.getInstance().fetchUser(AccountManager.getUserId(), true, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                try {
                    JSONObject userObject = new JSONObject(response).getJSONObject("user");
                    // The user is saved before the views are filled. Follower and following counts
                    // come from the response, while the post count and picture come from AppPrefs.
                    // A parse error skips the rest of the view update but not the dialog handling
                    // below.
                    UserStore.getInstance().saveUser(userObject);

                    usernameTv.setText(userObject.getString("username"));
                    int followerCount = Integer.parseInt(userObject.getString("follower_count"));
                    String followerText = userObject.getString("follower_count");
                    if (followerCount > 10000) {
                        followerText = (followerCount / 1000) + "k";
                    }
                    followerCountTv.setText(followerText);
                    followingCountTv.setText(userObject.getString("following_count"));
                    postCountTv.setText(AppPrefs.getInstance().getString("media_count"));
                    com.bumptech.glide.Glide.with(MainActivity.instance)
                            .load(AppPrefs.getInstance().getString("profile_pic_url"))
                            .into(profileImage);
                } catch (Exception e) {
                }

                if (loginProgressDialog.isShowing()) {
                    loginProgressDialog.dismiss();
                }

                // With login-without-profile set for this user, profileChecked is set and no
                // force-profile dialog opens.
                boolean loginWithoutProfile = AppPrefs.getInstance().getBoolean("login_without_profile_" + AccountManager.getUserId(), false);
                if (loginWithoutProfile) {
                    profileChecked = true;
                    return;
                }

                // The dialog opens for a default picture or a media_count of "0", which includes a
                // missing media_count because "0" is the default. It lists three requirements
                // (picture, at least one post, biography) and marks each one verified when it is
                // already met.
                if (ProfileUtils.hasDefaultProfilePicture(false) || AppPrefs.getInstance().getString("media_count", "0").equals("0")) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.instance);
                    builder.setView(R.layout.force_profile);
                    builder.setCancelable(false);
                    forceProfileDialog = builder.show();
                    forceProfileDialog.findViewById(R.id.close)
                            .setOnClickListener(new CloseClickListener(HomeFragment.this, 0));
                    TextView myAccountTv = (TextView) forceProfileDialog
                            .findViewById(R.id.my_account);
                    SpannableString content = new SpannableString(myAccountTv.getText());
                    // The underline covers the whole current text.
                    content.setSpan(new UnderlineSpan(), 0, myAccountTv.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    myAccountTv.setText(content);
                    myAccountTv.setOnClickListener(new WebClickListener(HomeFragment.this, 0));
                    TextView item1 = (TextView) forceProfileDialog.findViewById(R.id.item1);
                    RoundedImageView profilePic = (RoundedImageView) forceProfileDialog
                            .findViewById(R.id.img);
                    com.bumptech.glide.Glide.with(MainActivity.instance)
                            .load(AppPrefs.getInstance().getString("profile_pic_url"))
                            .into(profilePic);
                    forceProfileDialog.findViewById(R.id.change_profile).setOnClickListener(
                            new ChangeProfileClickListener(HomeFragment.this, item1, profilePic));

                    // item1 is marked verified when the picture is not the default, meaning the
                    // dialog opened because of the post count.
                    if (!ProfileUtils.hasDefaultProfilePicture(false)) {
                        item1.setBackgroundResource(R.drawable.verified);
                        item1.setText(R.string.verified);
                    }
                    TextView item2 = (TextView) forceProfileDialog.findViewById(R.id.item2);
                    TextView total_post = (TextView) forceProfileDialog
                            .findViewById(R.id.total_post);
                    TextView need_post = (TextView) forceProfileDialog
                            .findViewById(R.id.need_post);
                    // media_count must parse as an int. needed = 1 - count, clamped at 0: a count
                    // of 0 gives 1 needed, and a count of 3 gives -2, which becomes 0 and marks
                    // item2 verified.
                    int count = Integer.parseInt(AppPrefs.getInstance().getString("media_count", "0"));

                    int totalRequired = 1;
                    int needed = totalRequired - count;
                    if (needed <= 0) {
                        needed = 0;
                        item2.setBackgroundResource(R.drawable.verified);
                        item2.setText(R.string.verified);
                    }
                    need_post.setText(String.format(MainActivity.instance.getString(R.string.need_post), String.valueOf(needed)));
                    total_post.setText(String.format(MainActivity.instance.getString(R.string.total_posts), String.valueOf(count)));
                    forceProfileDialog.findViewById(R.id.open_insta).setOnClickListener(
                            new OpenInstagramClickListener(HomeFragment.this, total_post, count, item2));
                    TextView item3 = (TextView) forceProfileDialog.findViewById(R.id.item3);
                    TextView biotv = (TextView) forceProfileDialog.findViewById(R.id.biography);
                    forceProfileDialog.findViewById(R.id.setBiography).setOnClickListener(new BiographyClickListener(HomeFragment.this, item3, biotv, 2));
                    biotv.setText(AppPrefs.getInstance().getString("biography"));
                    // A non-empty stored biography marks item3 verified. The text view is filled
                    // either way.
                    if (!AppPrefs.getInstance().getString("biography").isEmpty()) {
                        item3.setBackgroundResource(R.drawable.verified);
                        item3.setText(R.string.verified);
                    }
                }
            }

            @Override
            public void onFailure(String response) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                // A failure also closes an open search dialog.
                if (searchDialog != null && searchDialog.isShowing()) {
                    searchDialog.dismiss();
                }

                if (loginProgressDialog.isShowing()) {
                    loginProgressDialog.dismiss();
                }

                // The alert opens only when ErrorHandler.handle returns false. It is kept in
                // alertDialog so onPause() can dismiss it.
                if (!ErrorHandler.handle(MainActivity.instance, response, 2)) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.instance);
                    builder.setCancelable(false);
                    builder.setTitle(MainActivity.instance.getResources().getString(R.string.app_name));
                    builder.setMessage(R.string.err_connect_server_instagram);
                    builder.setNegativeButton(R.string.other_account, new OtherAccountClickListener(HomeFragment.this, 5));
                    builder.setPositiveButton(getString(R.string.try_again), new TryAgainClickListener(HomeFragment.this, 5));
                    alertDialog = builder.show();
                }
            }

            @Override
            public void onNetworkError() {
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                if (loginProgressDialog.isShowing()) {
                    loginProgressDialog.dismiss();
                }

                // Network errors and generic errors show the same internet message with only a
                // retry button, while onFailure also offers another account. The retry listener
                // codes differ: 4 here, 2 in onError and 5 in onFailure.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.instance);
                builder.setCancelable(false);
                builder.setTitle(MainActivity.instance.getResources().getString(R.string.app_name));
                builder.setMessage(R.string.connected_to_internet);

                builder.setPositiveButton(getString(R.string.try_again), new TryAgainClickListener(HomeFragment.this, 4));
                alertDialog = builder.show();
            }

            @Override
            public void onError() {
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                if (loginProgressDialog.isShowing())
                    loginProgressDialog.dismiss();

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.instance);
                builder.setCancelable(false);
                builder.setTitle(MainActivity.instance.getResources().getString(R.string.app_name));
                builder.setMessage(R.string.connected_to_internet);

                builder.setPositiveButton(getString(R.string.try_again), new TryAgainClickListener(HomeFragment.this, 2));
                alertDialog = builder.show();
            }
        });
    }

    /**
     * Fast 29-step run. If the preparation dialog is already gone, the call skips to
     * showStartupDialogs, and the same happens after the last step. Progress is (step + 1) * 100 /
     * 29, so step 0 shows 3 and step 28 shows 100, and LoadingStepRunnable is then posted with the
     * current step.
     */
    public final void advanceLoadingBar(int step) {
        if (!preparationDialog.isShowing()) {
            showStartupDialogs();
            return;
        }
        ProgressBar progress = preparationDialog.findViewById(R.id.progress);
        int totalSteps = 29;

        if (step >= totalSteps) {
            if (preparationDialog.isShowing()) preparationDialog.dismiss();
            showStartupDialogs();
            return;
        }

        progress.setProgress((step + 1) * 100 / totalSteps);

        // Base delay is 100 ms, plus 0 to 49 ms on a coin flip. Steps 6 and 28 wait 1000 ms and
        // steps 4 and 20 wait 1500 ms, so the 29 delays add up to roughly 7.5 to 8.7 s.
        int delay = 100 + (new Random().nextBoolean() ? new Random().nextInt(50) : 0);

        if (step == 6 || step == 28) {
            delay = 1000;
        } else if (step == 4 || step == 20) {
            delay = 1500;
        }

        new Handler(Looper.getMainLooper()).postDelayed(new LoadingStepRunnable(this, step, 1), delay);
    }

    /**
     * Slow 37-step variant with the same exit rules as advanceLoadingBar. Progress is (step + 1) *
     * 100 / 37, so step 0 shows 2, step 18 shows 51 and step 36 shows 100.
     */
    public final void advanceLoadingBarSlow(int step) {
        if (!preparationDialog.isShowing()) {
            showStartupDialogs();
            return;
        }

        ProgressBar progress = preparationDialog.findViewById(R.id.progress);
        int totalSteps = 37; // تعداد مراحل

        if (step >= totalSteps) {
            if (preparationDialog.isShowing()) preparationDialog.dismiss();
            showStartupDialogs();
            return;
        }

        progress.setProgress((step + 1) * 100 / totalSteps);

        // زمان پایه (ms بین هر مرحله)
        int baseDelay = 300;
        int finalDelay;

        // Steps 5, 9, 16, 21 and 24 take 50 ms, steps 27 to 36 take 200 ms and the other 22 steps
        // take 300 ms, about 8.85 s in total.
        if (step == 5 || step == 9 || step == 16 || step == 21 || step == 24) {
            finalDelay = 50;
        } else if (step > 26) {
            finalDelay = 200; // آخرین مراحل سریع‌تر
        } else {
            finalDelay = baseDelay;
        }

        new Handler(Looper.getMainLooper())
                .postDelayed(new SlowLoadingStepRunnable(this, step, 1),
                        finalDelay);
    }

    /**
     * Counts failures since the last success, and onSuccess resets the count to 0. On the third
     * and every later failure in a row, an open preparation dialog is dismissed, so the next
     * loading-bar step goes straight to showStartupDialogs.
     */
    public final RequestCallback errorCallback = new RequestCallback() {
        @Override
        public void onSuccess(String response) {
            errorCount = 0;
        }

        @Override
        public void onFailure(String response) {
            errorCount++;
            if (errorCount >= 3) {
                if (preparationDialog != null && preparationDialog.isShowing()) {
                    preparationDialog.dismiss();
                }
            }
        }

        @Override
        public void onNetworkError() {
            errorCount++;
            if (errorCount >= 3) {
                if (preparationDialog != null && preparationDialog.isShowing()) {
                    preparationDialog.dismiss();
                }
            }
        }

        @Override
        public void onError() {
            errorCount++;
            if (errorCount >= 3) {
                if (preparationDialog != null && preparationDialog.isShowing()) {
                    preparationDialog.dismiss();
                }
            }
        }
    };
}
