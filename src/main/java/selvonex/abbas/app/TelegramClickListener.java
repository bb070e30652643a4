package selvonex.abbas.app;

/**
 * Shares the invite text and the user's referral code to the Telegram app.
 */
public final class TelegramClickListener extends FacebookClickListener {

    public TelegramClickListener(ReferralActivity.InviteFragment fragment) {
        super(fragment, "org.telegram.messenger");
    }
}
