package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jetaflow.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import selvonex.abbas.app.MainActivity;

/**
 * Home search, story banner and search-dialog buttons. Dispatches on id; target is the
 * HomeFragment.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final Object target;
    public final int id;

    public SearchClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 0: {
                // The search dialog: a username or a post link.
                HomeFragment fragment = (HomeFragment) target;
                View dialogView = LayoutInflater.from(MainActivity.instance).inflate(R.layout.search_dialog, null);
                fragment.searchInput = dialogView.findViewById(R.id.search_input);
                dialogView.findViewById(R.id.search_bt).setOnClickListener(new SearchClickListener(fragment, 2));
                fragment.searchDialog = new AlertDialog.Builder(MainActivity.instance).setView(dialogView).show();
                break;
            }
            case 1: {
                // Claims the story gift.
                HomeFragment fragment = (HomeFragment) target;
                fragment.loadingDialog.show();
                HomeFragment.requestStories(fragment);
                break;
            }
            case 2: {
                // A post or reel link opens the post; other text is looked up as a username.
                HomeFragment fragment = (HomeFragment) target;
                String text = fragment.searchInput.getText().toString().trim();
                Matcher matcher = Pattern.compile("instagram\\.com/(?:p|reel|tv)/([^/?#]+)").matcher(text);
                if (matcher.find()) {
                    fragment.searchPost(text, matcher.group(1));
                } else {
                    fragment.searchDialog.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                    fragment.searchRunnable.run();
                }
                break;
            }
            default:
                break;
        }
    }
}
