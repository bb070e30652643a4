package unnamed;

import android.view.View;

/**
 * Home web buttons. Dispatches on id; target is the HomeFragment.
 */
public final class WebClickListener implements View.OnClickListener {
    public final Object target;
    public final int id;

    public WebClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 0:
                // The user's own Instagram profile, to complete it.
                LinkClickListener.openUrl("https://instagram.com/" + AppPrefs.getInstance().getString("username"));
                break;
            case 1:
                // Order by link: the search dialog, where a post link opens the post.
                new SearchClickListener(target, 0).onClick(view);
                break;
            case 2:
                LinkClickListener.openUrl(AppPrefs.getInstance().getString("website"));
                break;
            case 3:
                LinkClickListener.openUrl(AppPrefs.getInstance().getString("home_button_1_url"));
                break;
            default:
                break;
        }
    }
}
