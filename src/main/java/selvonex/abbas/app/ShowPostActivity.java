package selvonex.abbas.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jetaflow.app.R;

import unnamed.BaseActivity;

/**
 * One post (the "order" bundle extra): its picture, caption, like and comment counts, with
 * buttons that order likes or comments for it.
 */
public class ShowPostActivity extends BaseActivity {

    public Bundle order;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_post_activity);
        order = getIntent().getBundleExtra("order");

        findViewById(R.id.finish_activity).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.username)).setText(order.getString("username"));
        ((TextView) findViewById(R.id.caption)).setText(order.getString("caption"));
        ((TextView) findViewById(R.id.like_count)).setText(order.getString("like_count"));
        ((TextView) findViewById(R.id.comment_count)).setText(order.getString("comment_count"));
        Glide.with(this).load(order.getString("image_url")).into((ImageView) findViewById(R.id.image));

        findViewById(R.id.order_like).setOnClickListener(view ->
                startActivity(orderIntent(this, "like", order).putExtra("order", order)));
        View orderComment = findViewById(R.id.order_comment);
        orderComment.setEnabled(!order.getBoolean("comments_disabled"));
        orderComment.setOnClickListener(view ->
                startActivity(orderIntent(this, "comment", order).putExtra("order", order)));
    }

    /**
     * AddOrderActivity for a like or comment order on posts of the owner of post; the caller adds
     * the post ("order") or the posts ("orders").
     */
    public static Intent orderIntent(Activity activity, String action, Bundle post) {
        boolean like = action.equals("like");
        return new Intent(activity, AddOrderActivity.class)
                .putExtra("action", action)
                .putExtra("title", activity.getString(like ? R.string.order_likes_title : R.string.order_comments_title))
                .putExtra("name", activity.getString(like ? R.string.order_likes_name : R.string.order_comments_name))
                .putExtra("request_follow", false)
                .putExtra("username", post.getString("username"))
                .putExtra("profile_pic_url", post.getString("profile_pic_url"));
    }
}
