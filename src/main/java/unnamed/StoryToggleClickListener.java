package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jetaflow.app.R;

import selvonex.abbas.app.StoryOrderActivity;

/**
 * Tapping a story page selects or unselects that story; the count, the check box, the send
 * button and the price follow the selection. target is the story pager adapter; the page's
 * ImageView was made with the activity as its context.
 */
public final class StoryToggleClickListener implements View.OnClickListener {
    public final ImageView imageView;
    public final int position;

    public StoryToggleClickListener(Object target, ImageView imageView, int position) {
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        StoryOrderActivity activity = (StoryOrderActivity) imageView.getContext();
        Bundle story = activity.stories.get(position);
        story.putBoolean("selected", !story.getBoolean("selected"));
        activity.checkboxView.setSelected(story.getBoolean("selected"));
        activity.storyCount = activity.getSelectedStories().size();
        activity.selectCountView.setText(String.valueOf(activity.storyCount));
        activity.findViewById(R.id.send).setEnabled(activity.storyCount > 0);
        activity.updatePrice(Integer.parseInt(activity.rangeInput.getText().toString()));
    }
}
