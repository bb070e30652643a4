package unnamed;

import selvonex.abbas.app.AutoOrderActivity;

/**
 * Called by the comment list when a comment is selected or unselected. Dispatches on id; target
 * must be the type the matching case casts it to.
 */
public final class CommentClickListener implements ItemClickListener {
    public final Object target;
    public final int id;

    public CommentClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onItemClick(int position) {
        switch (id) {
            case 0: {
                AutoOrderActivity activity = (AutoOrderActivity) target;
                activity.selectedCountView.setText(String.valueOf(activity.selectedComments.size()));
                break;
            }
        }
    }
}
