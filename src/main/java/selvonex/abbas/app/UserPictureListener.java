package selvonex.abbas.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target of a referred user's picture: the picture replaces the placeholder when it loads;
 * when it fails the row keeps the placeholder.
 */
public final class UserPictureListener extends CustomTarget<Drawable> {
    public final ReferralActivity.ReferralListFragment.ReferredUserAdapter.ReferredUserHolder user;

    public UserPictureListener(ReferralActivity.ReferralListFragment.ReferredUserAdapter.ReferredUserHolder user, Bundle data) {
        this.user = user;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        user.logoImage.setImageDrawable(resource);
        user.logoImage.setVisibility(View.VISIBLE);
        user.profileView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        user.logoImage.setVisibility(View.GONE);
        user.profileView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
