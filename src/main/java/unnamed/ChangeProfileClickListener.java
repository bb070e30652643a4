/*
 * Lets the user pick an image in the system content picker and passes its bytes to
 * ImageLoadCallback, which uploads them as the profile picture. A click shows the loading dialog,
 * registers this object as the result callback in MainActivity's registry under "change_profile",
 * and opens the picker for any image type. The result first unregisters the launcher. If nothing
 * was picked it closes the dialog; otherwise it reads the whole image into memory.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import selvonex.abbas.app.MainActivity;
import selvonex.abbas.app.components.roundedimageview.RoundedImageView;

/**
 * The picture item of the force-profile checklist: picks an image and uploads it as the profile
 * picture (ImageLoadCallback, then ProfileImageCallback). The login progress dialog stays up
 * meanwhile, so pausing for the picker keeps the checklist open.
 */
public final class ChangeProfileClickListener implements View.OnClickListener, ActivityResultCallback<Uri> {
    public final HomeFragment fragment;
    public final TextView item;
    public final RoundedImageView image;
    public ActivityResultLauncher<String> launcher;

    public ChangeProfileClickListener(HomeFragment fragment, TextView item, RoundedImageView image) {
        this.fragment = fragment;
        this.item = item;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        // The dialog is also kept in ProfileFragment.loadingDialog, and onActivityResult dismisses
        // it through that field when nothing is picked.
        ProfileFragment.loadingDialog = fragment.loginProgressDialog;
        ProfileFragment.loadingDialog.show();
        // Registered again on each click and unregistered as soon as the result arrives, so the
        // key is free for the next click.
        launcher = MainActivity.instance.getActivityResultRegistry()
                .register("change_profile", new ActivityResultContracts.GetContent(), this);
        launcher.launch("image/*");
    }

    @Override
    public void onActivityResult(Uri uri) {
        launcher.unregister();
        // A null Uri means the picker closed without a choice.
        if (uri == null) {
            ProfileFragment.loadingDialog.dismiss();
            return;
        }
        // Stays null if opening or reading the stream fails, including a null stream, and null is
        // still passed on to ImageLoadCallback.
        byte[][] images = null;
        try (InputStream in = MainActivity.instance.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream in 8 KB chunks until read returns -1 at its end.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            images = new byte[][]{out.toByteArray()};
        } catch (Exception e) {
        }
        new ImageLoadCallback(item, image).onImages(images);
    }
}
