/*
 * Builds a three-tab referral screen, with a swipe-disabled ViewPager2 kept in step with a
 * TabLayout: an invite page, a referred-users page and an FAQ page. The invite and list fragments
 * are given the activity and store their views in its public fields, so those fields stay null
 * until that fragment has created its view. Both of them go through withStatus, which runs their
 * load callback at once when status is already set and otherwise sends a GetStatus referral
 * request first. The FAQ page uses the cached SettingsActivity.faqData string when present and
 * otherwise requests it, then builds one expandable card per entry.
 */
package selvonex.abbas.app;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.garsaza.component.dropdown.DropdownView;
import com.google.android.material.tabs.TabLayout;
import com.jetaflow.app.R;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import selvonex.abbas.app.components.roundedimageview.RoundedImageView;
import selvonex.abbas.app.nac.Net;
import selvonex.abbas.app.nac.Request;

import unnamed.BaseActivity;
import unnamed.CopyClickListener;
import unnamed.DialogClickListener;
import unnamed.InfoClickListener;
import unnamed.InviteLoadCallback;
import unnamed.PasteClickListener;
import unnamed.RegisterCodeClickListener;
import unnamed.ShareClickListener;
import unnamed.StatusCallback;
import unnamed.StatusLoadCallback;
import unnamed.TapReferralClickListener;

/**
 * Acts as shared state for its fragments: they write their views, the adapter and loaded data into
 * these public fields, and the callbacks they create read them back through the activity.
 */
public class ReferralActivity extends BaseActivity {
    public AppCompatImageView bannerImage;
    public EditText referralCodeInput;
    /**
     * Null means the referral status has not been set yet; withStatus uses this to choose between
     * sending a request and running its callback straight away.
     */
    public JSONObject status = null;
    public RoundedImageView logoImage;
    public TabLayout tabLayout;
    public TextView totalReferralText, totalCoinsText, usernameText, fullNameText, joinedText;
    public TextView referralCodeText;
    public View registerButton, emptyView;
    public View myReferralView, myReferralRoot;
    public androidx.appcompat.app.AlertDialog progressDialog;
    public boolean loaded;
    /**
     * shareMessage is filled in onCreate; the other two messages keep these defaults unless other
     * code changes them.
     */
    public String errorMessage = "", notCoveredMessage = "You aren't covered by this plan", shareMessage = "";
    public ViewPager2 viewPager;
    public int pendingIndex;
    /**
     * Backing list for referredUsersAdapter: each Bundle is one row, and its position in the list
     * is its adapter position.
     */
    public final ArrayList<Bundle> referredUsers = new ArrayList<>();
    /**
     * Assigned by ReferralListFragment.onViewCreated, so it is null until the list page's view
     * exists.
     */
    public ReferralListFragment.ReferredUserAdapter referredUsersAdapter;

    /**
     * Not cancelable, so back presses and outside taps do not close it; it closes only through the
     * OK button and its DialogClickListener.
     */
    public static void showDisabledDialog(ReferralActivity activity){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.referral_is_disable);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DialogClickListener(activity, 1));
        builder.show();
    }

    // Loads the referral status once, then runs the given callback.
    public static void withStatus(ReferralActivity activity, Runnable runnable){
        // Returns without running the runnable, so callbacks scheduled after the activity is
        // destroyed are dropped.
        if(activity.isDestroyed())
            return;
        // No guard against requests already in flight: each call made while status is still null
        // dispatches its own GetStatus request.
        if(activity.status == null) {
            Net.RequestBuilder builder = new Net.RequestBuilder(activity);
            Request request = new Request();
            request.method = Request.METHOD_REFERRAL;
            request.prepare();
            request.addParam("method", "GetStatus");
            builder.net.request = request;
            // The runnable is handed to StatusCallback instead of being run here, so it runs only
            // when that callback chooses to run it.
            builder.dispatch(new StatusCallback(activity, runnable));
        }
        else
            runnable.run();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referral_activity);
        findViewById(R.id.finish_activity).setOnClickListener(new PasteClickListener(this, 3));
        // The package name selects one of two share texts; both end with "Code:" so that a
        // referral code can follow.
        shareMessage = getPackageName().equals("com.jetaflow.app") ? "\uD83D\uDC4DFree Instagram followers, likes and comments and story and...\n" +
                "✅Download AppAlpha:\n\nhttps://app-alpha.example\n\n" +
                "\uD83C\uDF81Enter the code in the referral field and get unlimited free followers\n\nCode:" :
                "\uD83D\uDC4DFree Instagram followers, likes and comments and story and...\n" +
                        "✅Download AppBeta:\n\nhttps://app-beta.example\n\n" +
                        "\uD83C\uDF81Enter the code in the referral field and get unlimited free followers\n\nCode:";
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
        // Tab taps are the only way to change pages, because swiping is turned off below; the page
        // callback then selects the matching tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Mirrors the page back onto the tabs; for a tap this selects the tab that is
                // already selected.
                tabLayout.selectTab(tabLayout.getTabAt(position), true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the tab indicator along with the page animation started by
                // setCurrentItem(..., true), since the user cannot drag the pager.
                tabLayout.setScrollPosition(position, positionOffset, true, true);
            }
        });
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @Override
            public int getItemCount() {
                // Must match the branches in createFragment: positions 0, 1 and 2.
                return 3;
            }

            @Override
            public Fragment createFragment(int position) {
                // Position 0 is the invite page and 1 the referred-users list; any other position,
                // here only 2, is the FAQ page.
                return position == 0 ? new InviteFragment(ReferralActivity.this) :
                        position == 1 ? new ReferralListFragment(ReferralActivity.this) :
                                new FaqFragment();
            }
        });
        findViewById(R.id.info).setOnClickListener(new InfoClickListener(this, 4));
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // Inflated with no parent because the dialog supplies its own window as the container.
        builder.setView(getLayoutInflater().inflate(R.layout.progress, null));
        builder.setCancelable(false);
        progressDialog = builder.create();
        // A transparent window background, so only the inflated progress layout is drawn and not
        // the default dialog frame.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Returns true when the build product contains "sdk" or the hardware name matches a standard
     * Android emulator board ("goldfish" or "ranchu").
     */
    public final boolean isEmulator() {
        return (Build.PRODUCT.contains("sdk") ||
                Build.HARDWARE.contains("goldfish") ||
                Build.HARDWARE.contains("ranchu"));
    }
    /**
     * Invite page: wires the copy, share and social buttons, stores the code text and banner views
     * on the activity, then loads content through withStatus.
     */
    public static final class InviteFragment extends Fragment {
        public final ReferralActivity activity;

        public InviteFragment(ReferralActivity activity){
            this.activity = activity;
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.referaal_frg1, container, false);
        }

        @Override
        public final void onViewCreated(View view, Bundle savedInstanceState) {
            view.findViewById(R.id.copy).setOnClickListener(new CopyClickListener(this, 5));
            view.findViewById(R.id.share).setOnClickListener(new ShareClickListener(this, 3));
            view.findViewById(R.id.facebook).setOnClickListener(new FacebookClickListener(this));
            view.findViewById(R.id.telegram).setOnClickListener(new TelegramClickListener(this));
            view.findViewById(R.id.whatsapp).setOnClickListener(new WhatsappClickListener(this));
            view.findViewById(R.id.gt_tap_referral).setOnClickListener(new TapReferralClickListener(this, 4));
            // Stored before withStatus is called, so a callback that runs right away can already
            // find these views on the activity.
            activity.referralCodeText = view.findViewById(R.id.referral_code);
            activity.bannerImage = view.findViewById(R.id.banner_url);
            withStatus(activity, new InviteLoadCallback(this, view, 0));
        }
    }

    public static final class ReferralListFragment extends Fragment {
        public final ReferralActivity activity;

        public ReferralListFragment(ReferralActivity activity){
            this.activity = activity;
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.referaal_frg2, container, false);
        }

        @Override
        public final void onViewCreated(View view, Bundle savedInstanceState) {
            // Every view the list page needs is published on the activity before withStatus, for
            // the same reason as on the invite page.
            activity.totalReferralText = view.findViewById(R.id.total_referral);
            activity.totalCoinsText = view.findViewById(R.id.total_coins);
            RecyclerView recyclerView = view.findViewById(R.id.recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // A new adapter is made each time this view is created, and the activity's reference
            // is replaced; rows always come from activity.referredUsers.
            activity.referredUsersAdapter = new ReferredUserAdapter();
            recyclerView.setAdapter(activity.referredUsersAdapter);
            activity.referralCodeInput = view.findViewById(R.id.user_referral_code);
            activity.registerButton = view.findViewById(R.id.register_code);
            activity.registerButton.setOnClickListener(new RegisterCodeClickListener(this, 3));
            activity.logoImage = view.findViewById(R.id.logo);
            activity.myReferralView = view.findViewById(R.id.my_referral);
            activity.myReferralRoot = view.findViewById(R.id.my_referral_root);
            activity.usernameText = view.findViewById(R.id.username);
            activity.fullNameText = view.findViewById(R.id.fullname);
            activity.joinedText = view.findViewById(R.id.joined);
            activity.emptyView = view.findViewById(R.id.empty);
            view.findViewById(R.id.paste).setOnClickListener(new PasteClickListener(this, 4));
            // Same status gate as the invite page; when status is already set, StatusLoadCallback
            // runs synchronously here.
            withStatus(activity, new StatusLoadCallback(this, 3));
        }

        /**
         * Raw (untyped) adapter: holders are created as ReferredUserHolder and cast back to it in
         * onBindViewHolder.
         */
        public final class ReferredUserAdapter extends RecyclerView.Adapter {
            @Override
            public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ReferredUserHolder(LayoutInflater.from(activity).inflate(R.layout.referaal_item, null));
            }

            @Override
            public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ReferredUserHolder user = (ReferredUserHolder) holder;
                // Throws IndexOutOfBoundsException if referredUsers shrinks without the adapter
                // being notified.
                Bundle data = activity.referredUsers.get(position);
                user.usernameText.setText(data.getString("username"));
                user.fullNameText.setText(data.getString("full_name"));
                user.joinedText.setText(data.getString("joined_date"));
                // Formatted with the default locale's grouping; for example 12345 shows as
                // "12,345" in an English locale.
                user.totalFcoinsText.setText(NumberFormat.getInstance().format(data.getInt("total_follow_profit")));
                user.totalLcoinsText.setText(NumberFormat.getInstance().format(data.getInt("total_like_comment_profit")));
                // Holders are recycled, so both visibilities are reset on every bind before any
                // picture load for this row.
                user.profileView.setVisibility(View.VISIBLE);
                user.logoImage.setVisibility(View.GONE);
                // When the flag is false no request is started, and the row keeps the visibility
                // set just above.
                if(data.getBoolean("can_load_user_picture")){
                    // Glide delivers the center-cropped drawable to UserPictureListener, which is
                    // given the holder and the row data.
                    com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = com.bumptech.glide.Glide.with(activity).load(data.getString("user_picture")).centerCrop();
                    UserPictureListener listener = new UserPictureListener(user, data);
                    request.into(listener);
                }
            }

            @Override
            public final int getItemCount() {
                return activity.referredUsers.size();
            }

            public final class ReferredUserHolder extends RecyclerView.ViewHolder {
                public View profileView;
                public RoundedImageView logoImage;
                public TextView usernameText, fullNameText, joinedText, totalFcoinsText, totalLcoinsText;

                public ReferredUserHolder(View itemView) {
                    super(itemView);
                    profileView = itemView.findViewById(R.id.profile);
                    logoImage = itemView.findViewById(R.id.logo);
                    totalFcoinsText = itemView.findViewById(R.id.total_fcoins);
                    totalLcoinsText = itemView.findViewById(R.id.total_lcoins);
                    usernameText = itemView.findViewById(R.id.username);
                    fullNameText = itemView.findViewById(R.id.fullname);
                    joinedText = itemView.findViewById(R.id.joined);
                }
            }
        }
    }

    public static final class FaqFragment extends Fragment {
        /**
         * Prevents a second load while one is pending; populateFaq clears it once it finishes.
         */
        public boolean faqLoading = false;
        public LinearLayout faqContainer;
        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.referaal_frg3, container, false);
        }

        @Override
        public final void onViewCreated(View view, Bundle savedInstanceState) {
            faqContainer = view.findViewById(R.id.tab_faq);
            if(!faqLoading){
                faqLoading = true;
                // The cached string is parsed directly; otherwise an FAQ data request titled
                // "faq2" is sent with MainActivity.instance as the context.
                if(SettingsActivity.faqData != null)
                    populateFaq(SettingsActivity.faqData);
                else {
                    Net.RequestBuilder builder = new Net.RequestBuilder(MainActivity.instance);
                    Request request = new Request();
                    request.method = Request.METHOD_DATA;
                    request.prepare();
                    request.addParam("title", "faq2");
                    builder.net.request = request;
                    builder.dispatch(new FaqResponseCallback(this));
                }
            }
        }

        /**
         * Expects a JSON array of objects that each have "title" and "content". Any exception,
         * such as bad JSON, a missing key or a non-object element (optJSONObject then returns
         * null), ends the loop; it is printed, and the cards already added stay on screen.
         */
        public final void populateFaq(String result){
            try{
                JSONArray data = new JSONArray(result);
                // Clearing first means a repeated call replaces the cards instead of adding a
                // second set.
                faqContainer.removeAllViews();
                for(int i = 0; i < data.length(); i++){
                    JSONObject faq = data.optJSONObject(i);
                    DropdownView dropdownView = new DropdownView(getContext());
                    // The typeface is loaded from assets for the title and again for the content
                    // on every entry.
                    dropdownView.setTitleTypeface(Typeface.createFromAsset(getActivity().getAssets(),  "fonts/sans.ttf"));
                    dropdownView.setContentTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/sans.ttf"));
                    dropdownView.setTitleTextSize(15);
                    dropdownView.setContentTextSize(15);
                    dropdownView.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                    dropdownView.setTitleBackgroundColorExpanded(getResources().getColor(R.color.colorAccent));
                    // ARGB literals: fully opaque light grey for the expanded card and dark grey
                    // for the content text.
                    dropdownView.setCardBackgroundColorExpanded(0xffececec);
                    dropdownView.setContentTextColor(0xff272727);
                    dropdownView.setTitleText(faq.getString("title"));
                    dropdownView.setContentText(faq.getString("content"));
                    if (faqContainer != null) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Converts a 10dp bottom margin to pixels; for example, density 2.0 gives
                        // 20 px between cards.
                        params.setMargins(0, 0, 0, (int) (10 * getResources().getDisplayMetrics().density));
                        faqContainer.addView(dropdownView, params);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Cleared after the try block whether parsing worked or failed, so a later
            // onViewCreated can start a new load.
            faqLoading = false;
        }
    }
}
