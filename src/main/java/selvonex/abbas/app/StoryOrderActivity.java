/*
 * Lets the user order story views for one or more stories passed in through the intent, pricing
 * the order from server-supplied limits and fees and reporting the outcome in a dialog. Order
 * settings are fetched by loadOrderSettings, cached in the static lastResponse and applied by
 * applyConfig, which sets the seek bar range and reprices. The count can come from the seek bar,
 * the plus and minus buttons or typing; updatePrice writes it back into the input with the text
 * watcher detached, while edits through the watcher disable sending and schedule a delayed update.
 * The activity is itself the ResponseListener for the order request: onSuccess and onError close
 * the progress dialog and hand over to showResultDialog, which splits stories into accepted and
 * rejected ones. Each story is a Bundle whose "selected" flag decides whether it is chosen.
 */
package selvonex.abbas.app;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.jaygoo.widget.RangeSeekBar;
import com.jetaflow.app.R;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selvonex.abbas.app.components.ViewPager;
import selvonex.abbas.app.components.roundedimageview.RoundedImageView;
import selvonex.abbas.app.nac.Net;
import selvonex.abbas.app.nac.Request;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.BasePagerAdapter;
import unnamed.PagerIndicatorAttacher;
import unnamed.RangeChangeListener;
import unnamed.ResponseListener;
import unnamed.TrackOrderClickListener;
import unnamed.PostClickListener;
import unnamed.DismissClickListener;
import unnamed.ClickThrottle;
import unnamed.CopyClickListener;
import unnamed.DecreaseLongClickListener;
import unnamed.StoryToggleClickListener;
import unnamed.IncreaseLongClickListener;
import unnamed.DebounceRunnable;

public class StoryOrderActivity extends BaseActivity implements ResponseListener {
    /**
     * Raw settings response shared by every instance of this activity for the life of the process;
     * onCreate applies it at once and onResume only fetches when it is still null.
     */
    public static String lastResponse;
    /**
     * Bundles from the intent extra "stories"; each is read for "display_url" and "reel_id" and
     * carries a "selected" flag read by getSelectedStories and onPageSelected.
     */
    public ArrayList<Bundle> stories;
    /**
     * Defaults used until applyConfig replaces them with the server's minimum_order and
     * maximum_order; they bound the seek bar.
     */
    public int minimumOrder = 50;
    public int maximumOrder = 1000;
    public String orderPercentage;
    public TextWatcher textWatcher;
    public Handler updateHandler;
    /**
     * Per-unit coin fees: orderFee applies with the like-story switch off, likeStoryOrderFee with
     * it on, as chosen in getFeePerStory.
     */
    public int orderFee = 2;
    public int likeStoryOrderFee = 2;
    public RangeSeekBar seekBar;
    public TextView priceView;
    public DebounceRunnable priceUpdater;
    public EditText rangeInput;
    public AlertDialog progressDialog;
    public TextView coinCountView;
    /**
     * Set while a settings request is in flight so loadOrderSettings and onResume do not start a
     * second one; cleared in both callbacks.
     */
    public boolean requesting;
    public TextView selectCountView;
    public View checkboxView;
    public SwitchButton likeStorySwitch;
    /**
     * Number of stories multiplied into the price when the like-story switch is on; starts at 0
     * and is set to 1 when a single story is passed in.
     */
    public int storyCount = 0;
    public int defaultCount = 10;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_order_activity);


        findViewById(R.id.finish_activity).setOnClickListener(view -> {
            finish();
        });

        //progress dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(LayoutInflater.from(this).inflate(R.layout.progress, null));
        builder.setCancelable(false);
        progressDialog = builder.create();
        // A transparent background, so only the inflated progress layout shows and not the dialog
        // frame.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        //viewpager
        stories = getIntent().getParcelableArrayListExtra("stories");
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new StoryPagerAdapter());
        checkboxView = findViewById(R.id.checkbox);

        ScrollingPagerIndicator pageIndicator = findViewById(R.id.indicator);
        selectCountView = findViewById(R.id.count_select);
        // With several stories nothing is selected yet, so sending is disabled and the indicator
        // and checkbox are shown for picking; with one story it is marked selected up front and
        // counted.
        if (stories.size() > 1) {
            pageIndicator.attachToPager(viewPager, new PagerIndicatorAttacher());
            pageIndicator.setVisibility(View.VISIBLE);
            checkboxView.setVisibility(View.VISIBLE);
            findViewById(R.id.send).setEnabled(false);
        } else {
            storyCount = stories.size();
            stories.get(0).putBoolean("selected", true);
            selectCountView.setText("1");
        }


        priceView = findViewById(R.id.price);
        coinCountView = findViewById(R.id.count_coin);
        // Shows the coin balance last stored in preferences; onSuccess refreshes it from the order
        // response.
        coinCountView.setText(AppPrefs.getInstance().getString("follow_coin"));


        rangeInput = findViewById(R.id.range);
        seekBar = findViewById(R.id.seekBar);

        likeStorySwitch = findViewById(R.id.sb_like_story);
        // Fee per story and the story multiplier both depend on this switch, so the price is
        // recomputed from the current input. Non-numeric text is ignored, as in the increase and
        // decrease handlers; the text watcher's delayed update prices it.
        likeStorySwitch.setOnCheckedChangeListener((view1, isChecked) -> {
            try {
                updatePrice(Integer.parseInt(rangeInput.getText().toString()));
            } catch (Exception ignored) {
            }
        });

        // Tapping the whole row flips the switch, which then runs the switch listener above.
        findViewById(R.id.like_story).setOnClickListener(view1 -> {
            likeStorySwitch.toggle();
        });

        // Posted by the text watcher one second after the last edit.
        priceUpdater = new DebounceRunnable(this, 3);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any change made through the watcher, including from the plus and minus buttons,
                // disables sending and cancels an update already waiting, so only the last edit in
                // a burst is acted on.
                findViewById(R.id.send).setEnabled(false);
                synchronized (this) {
                    if (updateHandler != null) {
                        updateHandler.removeCallbacks(priceUpdater);
                        updateHandler = null;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A fresh Handler per edit; with the cancel in onTextChanged, typing 1, 2, 0
                // quickly leaves a single post that fires 1000 ms after the 0.
                updateHandler = new Handler();
                updateHandler.postDelayed(priceUpdater, 1000);
            }
        };


        rangeInput.addTextChangedListener(textWatcher);
        // Prices and fills the input with the default minimum before any settings arrive; at the
        // defaults that is ceil(2 × 50) × 1 = 100 coins.
        updatePrice(minimumOrder);
        findViewById(R.id.decrease_bt).setOnClickListener(view1 -> {

            try {
                int number = Integer.parseInt(rangeInput.getText().toString());
                // Writes through setText with the watcher attached, so unlike updatePrice this
                // disables sending and schedules the delayed update; blank or non-numeric input
                // makes parseInt throw and the tap is ignored.
                rangeInput.setText(--number + "");
            } catch (Exception ignored) {
            }

        });
        findViewById(R.id.decrease_bt).setOnLongClickListener(new DecreaseLongClickListener(this));
        // Same as the decrease button but adds one.
        findViewById(R.id.increase_bt).setOnClickListener(view1 -> {

            try {
                int number = Integer.parseInt(rangeInput.getText().toString());
                rangeInput.setText(++number + "");
            } catch (Exception ignored) {
            }

        });
        findViewById(R.id.increase_bt).setOnLongClickListener(new IncreaseLongClickListener(this, 1));


        seekBar = findViewById(R.id.seekBar);
        seekBar.setRange(minimumOrder, maximumOrder);
        // Seek bar changes reprice via updatePrice, which rewrites the input without firing the
        // watcher, so dragging does not disable sending.
        seekBar.setOnRangeChangedListener(new RangeChangeListener() {
            @Override
            public void onRangeChanged(float value) {
                updatePrice((int) value);
            }

            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onStopTrackingTouch() {

            }
        });

        seekBar.setProgress(minimumOrder);
        findViewById(R.id.send).setOnClickListener(new ClickThrottle(new CopyClickListener(this, 7)));

        // A response cached by an earlier instance is applied at once; otherwise onResume triggers
        // the fetch.
        if (lastResponse != null) {
            applyConfig(lastResponse);
        }


    }

    /**
     * Fetches the order settings one request at a time: a pending request makes later calls return
     * at once. The POST carries setting=order and action=seen; success caches the raw body before
     * applying it, and any error closes the activity with a connection toast.
     */
    public final void loadOrderSettings() {
        if (requesting) {
            return;
        }
        requesting = true;
        Net.RequestBuilder requestBuilder = new Net.RequestBuilder(this);
        Request request = new Request();
        request.method = Request.POST;
        request.prepare();
        request.addParam("setting", "order");
        request.addParam("action", "seen");
        requestBuilder.net.request = request;

        requestBuilder.dispatch(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Cached before applyConfig so later instances skip the fetch.
                lastResponse = response;
                applyConfig(response);
                requesting = false;
            }

            @Override
            public void onError(String error) {
                requesting = false;
                finish();
                BaseActivity.showToast(getString(R.string.error_connect_server));

            }
        });
    }


    /**
     * Handles a successful order: stores the returned follow_coin balance in preferences and shows
     * it, then passes the "stories" array to the result dialog. If parsing fails at any point,
     * including a missing follow_coin, stories stays null and the dialog falls back to the locally
     * selected stories.
     */
    @Override
    public final void onSuccess(String result) {
        progressDialog.dismiss();
        JSONArray stories = null;
        try {
            JSONObject response = new JSONObject(result);
            AppPrefs.getInstance().putString("follow_coin", response.getString("follow_coin"));
            coinCountView.setText(AppPrefs.getInstance().getString("follow_coin"));
            stories = response.getJSONArray("stories");
        } catch (JSONException ignored) {
        }

        showResultDialog(true, getString(R.string.other_order_has_been_successfully_registered), stories);



    }

    /**
     * Maps known server error strings to messages; matching is exact, trailing period included,
     * and any other text, as well as "add order failure.", keeps the generic order_connect_err
     * message.
     */
    @Override
    public final void onError(String error) {
        progressDialog.dismiss();
        int message = R.string.order_connect_err;

        switch (error) {
            case "order blocked.":
                message = R.string.order_blocked;
                break;
            case "the order is registered by someone else.":
                message = R.string.order_is_registered_by_someone_else;
                break;
            case "not enough coins.":
                message = R.string.not_enough_coins;
                break;
            case "account blocked.":
                message = R.string.account_blocked;
                break;
            case "order is disabled.":
                message = R.string.order_is_disabled;
                break;
            case "speed disabled.":
                message = R.string.speed_disabled;
                break;
            // This case reruns loadOrderSettings to fetch the limits again (it does nothing while a
            // request is already pending), then shows the generic error.
            case "add order failure.":
                loadOrderSettings();
                break;
        }


        showResultDialog(false, getString(message), null);
    }

    /**
     * Returns the passed-in stories whose "selected" flag is true, in their original order; a
     * Bundle without the key counts as unselected because getBoolean defaults to false, so the
     * result can be empty.
     */
    public final ArrayList<Bundle> getSelectedStories() {
        ArrayList<Bundle> selected = new ArrayList<>();
        for (Bundle bundle : stories) {
            if (bundle.getBoolean("selected")) {
                selected.add(bundle);
            }
        }
        return selected;
    }

    /**
     * Reads the "configure" object from a settings response. Every value arrives as a string and
     * is parsed, so a missing key or non-numeric text throws and the activity finishes with a
     * connection error. On success it reprices at the new minimum, resets the seek bar range and
     * position and hides the loading spinner.
     */
    public final void applyConfig(String result) {
        JSONObject configure;
        try {
            configure = new JSONObject(result).getJSONObject("configure");
            minimumOrder = Integer.parseInt(configure.getString("minimum_order"));
            maximumOrder = Integer.parseInt(configure.getString("maximum_order"));
            orderFee = Integer.parseInt(configure.getString("order_fee"));
            likeStoryOrderFee = Integer.parseInt(configure.getString("like_story_order_fee"));
            // Kept as text and only substituted into the result dialog's percentage line.
            orderPercentage = configure.getString("order_percentage");
            updatePrice(minimumOrder);
            seekBar.setRange(minimumOrder, maximumOrder);
            seekBar.setProgress(minimumOrder);
            findViewById(R.id.progress2).setVisibility(View.GONE);
        } catch (Exception ignored) {
            finish();
            BaseActivity.showToast(getString(R.string.error_connect_server));
        }
    }

    /**
     * Prices count units and writes count back into the input. The fee is an int, so the ceil
     * leaves the product unchanged, and the multiplier is storyCount only with the like-story
     * switch on. Example: switch on, likeStoryOrderFee 2, count 50, storyCount 3 gives 100 × 3 =
     * 300; with storyCount 0 the price is 0.
     */
    public final void updatePrice(int count) {
        int orderPrice = (int) Math.ceil(getFeePerStory() * count) * (likeStorySwitch.isChecked() ? storyCount : 1);
        priceView.setText(String.valueOf(orderPrice));
        // Detaching the watcher keeps this programmatic write from disabling sending and
        // rescheduling itself through the delayed update.
        rangeInput.removeTextChangedListener(textWatcher);
        rangeInput.setText(count + "");
        // Moves the cursor to the end so further typing appends.
        rangeInput.setSelection(rangeInput.getText().toString().length());
        rangeInput.addTextChangedListener(textWatcher);
    }

    public final int getFeePerStory() {
        return likeStorySwitch.isChecked() ? likeStoryOrderFee : orderFee;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Fetches settings only while nothing is cached and nothing is pending, so returning to
        // the activity does not refetch.
        if (lastResponse == null && !requesting) {
            loadOrderSettings();
        }
    }

    /**
     * Builds and shows a non-cancelable result dialog. Without a server list it shows the selected
     * stories; with one, each entry's reel_id is matched against the passed-in stories to find its
     * image, entries with a "message" go to the rejected list and the rest to the accepted list.
     * Up to three accepted thumbnails are shown, and count and price are recomputed from the
     * input.
     */
    public final void showResultDialog(boolean success, String message, JSONArray serverStories) {
        ArrayList<Bundle> stories = new ArrayList<>();
        ArrayList<Bundle> storiesMessage = new ArrayList<>();
        if (serverStories == null) {
            stories = getSelectedStories();
        } else {
            for (int i = 0; i < serverStories.length(); i++) {
                Bundle temp = new Bundle();
                // A malformed entry, such as one without reel_id, throws and is left out of both
                // lists.
                try {
                    JSONObject story = serverStories.getJSONObject(i);
                    String reel_id = story.getString("reel_id");
                    // Stays empty when no passed-in story has this reel_id, so the thumbnail loads
                    // nothing.
                    String url = "";
                    for (Bundle bundle : this.stories) {
                        if (bundle.getString("reel_id").equals(reel_id)) {
                            url = bundle.getString("display_url");
                            break;
                        }
                    }
                    temp.putString("display_url", url);


                    if (story.has("message")) {

                        String tempMessage = story.getString("message");
                        // Only "order blocked." maps to its own text; any other message is shown
                        // as registered by someone else.
                        tempMessage = tempMessage.equals("order blocked.") ? getString(R.string.order_blocked) : getString(R.string.order_is_registered_by_someone_else);
                        temp.putString("message", tempMessage);
                        storiesMessage.add(temp);
                    } else {
                        stories.add(temp);
                    }
                } catch (JSONException ignored) {
                }
            }
        }

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_order_page, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(StoryOrderActivity.this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        AlertDialog dialog = builder.show();
        dialogView.findViewById(R.id.close).setOnClickListener(new DismissClickListener(dialog, 2));
        AppCompatImageView logoView = dialogView.findViewById(R.id.logo);
        TextView title = dialogView.findViewById(R.id.title);
        TextView msg = dialogView.findViewById(R.id.message);
        TextView msg2 = dialogView.findViewById(R.id.message2);
        TextView percentage = dialogView.findViewById(R.id.percentage);
        msg.setText(message);
        LinearLayout profileParent = dialogView.findViewById(R.id.profile);
        RoundedImageView proImage1 = dialogView.findViewById(R.id.profile1);
        RoundedImageView proImage2 = dialogView.findViewById(R.id.profile2);
        RoundedImageView proImage3 = dialogView.findViewById(R.id.profile3);
        TextView username = dialogView.findViewById(R.id.username);
        TextView countView = dialogView.findViewById(R.id.count);
        TextView priceView = dialogView.findViewById(R.id.price);
        msg2.setText(String.format(getString(R.string.order_message2_content), getString(R.string.story_seen)));
        percentage.setText(getString(R.string.order_percentage_content, orderPercentage, getString(R.string.story_seen)));
        username.setText(getIntent().getStringExtra("username"));
        // Re-reads the count from the input rather than the seek bar, so it reflects what was
        // typed.
        int count = Integer.parseInt(rangeInput.getText().toString());
        countView.setText(count + " " + getString(R.string.story_seen));
        // Same formula as updatePrice; with int fees, placing the multiplier inside the ceil gives
        // the same number.
        priceView.setText(((int) Math.ceil(getFeePerStory() * count * (likeStorySwitch.isChecked() ? storyCount : 1))) + " " + getResources().getString(R.string.coin));
        // 2 dp in pixels; at density 3 this is 6 px, used below for borders and to scale sizes.
        float twoDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        if (stories.size() > 0) {
            com.bumptech.glide.Glide
                    .with(this)
                    .load(stories.get(0).getString("display_url"))
                    .into(proImage1);

            if (stories.size() > 1) {
                // The avatar row widens with the number of thumbnails, 80 dp for two and 90 dp for
                // three; stories past the third are not drawn.
                profileParent.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
                proImage1.setBorderWidth(twoDp);
                proImage2.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide
                        .with(this)
                        .load(stories.get(1).getString("display_url"))
                        .into(proImage2);
                if (stories.size() > 2) {
                    profileParent.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
                    proImage3.setVisibility(View.VISIBLE);
                    com.bumptech.glide.Glide
                            .with(this)
                            .load(stories.get(2).getString("display_url"))
                            .into(proImage3);
                }
            }
        }

        if (!storiesMessage.isEmpty()) {
            dialogView.findViewById(R.id.card2).setVisibility(View.VISIBLE);
            LinearLayout postParent = dialogView.findViewById(R.id.posts);
            for (Bundle post : storiesMessage) {
                RoundedImageView image = new RoundedImageView(StoryOrderActivity.this);
                // 70 × twoDp / 2 is 70 dp, so each rejected thumbnail is 70 dp square with a 10 dp
                // end margin; at density 3 that is 210 px and 30 px.
                int size = (int) (70 * twoDp / 2);
                int margin = (int) (5 * twoDp);
                image.setBorderWidth(twoDp);
                image.setCornerRadius(7 * twoDp);
                image.setBorderColor(getResources().getColor(R.color.red2));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                com.bumptech.glide.Glide
                        .with(this)
                        .load(post.getString("display_url"))
                        .into(image);
                image.setOnClickListener(new PostClickListener(post, 0));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMarginEnd(margin);
                postParent.addView(image, params);
            }
        }


        // Success gets the green title and order tracking; failure uses red and hides the tracking
        // button and the summary card.
        if (success) {
            title.setText(R.string.order_success);
            logoView.setImageResource(R.drawable.success);
            title.setTextColor(0xff4CAF50);
            dialogView.findViewById(R.id.track_order).setOnClickListener(new TrackOrderClickListener(this, dialog, 0));
        } else {
            title.setText(R.string.order_unsuccess);
            logoView.setImageResource(R.drawable.unsuccess);
            title.setTextColor(0xfff44336);
            dialogView.findViewById(R.id.track_order).setVisibility(View.GONE);
            dialogView.findViewById(R.id.card).setVisibility(View.GONE);
        }
    }

    /**
     * Pager adapter that shows each passed-in story as a full-page cropped image. Each page view
     * is its own key object, which is why isViewFromObject compares by identity and destroyItem
     * removes the object as a view. Page taps are wired only when there is more than one story,
     * and onPageSelected mirrors the current page's "selected" flag onto the shared checkbox.
     */
    public final class StoryPagerAdapter extends BasePagerAdapter {
        @Override
        public final int getCount() {
            return stories.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(StoryOrderActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (getCount() > 1) {
                imageView.setOnClickListener(new StoryToggleClickListener(this, imageView, position));
            }
            com.bumptech.glide.Glide.with(container)
                    .load(stories.get(position).getString("display_url"))
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public final void destroyItem(ViewGroup container, Object object) {
            container.removeView((View) object);
        }

        @Override
        public final void onPageSelected(int position) {
            checkboxView.setSelected(stories.get(position).getBoolean("selected"));
        }
    }
}
