/*
 * Receives prepared image bytes and uploads the first one as the profile picture. All the images
 * and both views are passed on to ProfileImageCallback.
 */
package unnamed;

import android.widget.TextView;

import com.jetaflow.app.R;

import selvonex.abbas.app.MainActivity;
import selvonex.abbas.app.components.roundedimageview.RoundedImageView;

public final class ImageLoadCallback implements ApiService.ImagesCallback {
    public final TextView textView;
    public final RoundedImageView imageView;

    public ImageLoadCallback(TextView textView, RoundedImageView imageView) {
        this.textView = textView;
        this.imageView = imageView;
    }

    @Override
    public void onImages(byte[][] images) {
        // A null array means preparing the images failed, so the profile loading dialog is closed
        // and an error toast is shown.
        if (images != null) {
            ApiService.getInstance().uploadPicture(images[0], new ProfileImageCallback(images, textView, imageView));
        } else {
            ProfileFragment.loadingDialog.dismiss();
            BaseActivity.showToast(MainActivity.instance.getString(R.string.an_error_occurred));
        }
    }
}
