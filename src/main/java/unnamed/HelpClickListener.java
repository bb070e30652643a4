package unnamed;

import android.view.View;

/**
 * Help buttons. Dispatches on id; target must be the type the matching case casts it to.
 */
public final class HelpClickListener implements View.OnClickListener {
    public final Object target;
    public final int id;

    public HelpClickListener(Object target, int id) {
        this(target, null, id);
    }

    public HelpClickListener(Object target, View root, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 5:
                // Home (HomeFragment): the help page.
                LinkClickListener.openContent(com.jetaflow.app.R.string.home_help, "help");
                break;
            case 1:
                // The order screen's help: a mail to the support agent.
                ((BaseActivity) target).sendEmail();
                break;
            default:
                break;
        }
    }
}
