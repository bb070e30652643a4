package selvonex.abbas.app;

/**
 * Shares the invite text and the user's referral code to the WhatsApp app.
 */
public final class WhatsappClickListener extends FacebookClickListener {

    public WhatsappClickListener(ReferralActivity.InviteFragment fragment) {
        super(fragment, "com.whatsapp");
    }
}
