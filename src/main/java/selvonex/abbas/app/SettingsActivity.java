package selvonex.abbas.app;

import unnamed.BaseActivity;

/**
 * Settings screen. The code in hand only uses its cache of the referral FAQ (the JSON array text).
 */
public class SettingsActivity extends BaseActivity {
    public static String faqData;
}
