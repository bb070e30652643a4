/*
 * Handles the two steps of editing the biography. Id 2 builds an input dialog filled with the
 * stored biography and gives its OK button a new listener with id 3, with the dialog holder as
 * target. Id 3 reads the text and sends it through ApiService; the dialog stays open until
 * BiographyUpdateCallback closes it on success. Every other id does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.jetaflow.app.R;

import selvonex.abbas.app.MainActivity;

/**
 * The biography item of the force-profile checklist: 2 opens an input dialog, 3 (its OK) saves
 * the text on Instagram. Target is the HomeFragment for 2 and the InputDialogHolder for 3.
 */
public final class BiographyClickListener implements View.OnClickListener {
    public final Object target;
    public final TextView item;
    public final TextView biography;
    public final int id;

    public BiographyClickListener(Object target, TextView item, TextView biography, int id) {
        this.target = target;
        this.item = item;
        this.biography = biography;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 2: {
                InputDialogHolder holder = new InputDialogHolder(MainActivity.instance, R.string.home_biography);
                holder.input.setText(AppPrefs.getInstance().getString("biography"));
                holder.dialog.findViewById(R.id.ok).setOnClickListener(new BiographyClickListener(holder, item, biography, 3));
                break;
            }
            case 3: {
                InputDialogHolder holder = (InputDialogHolder) target;
                // A null from filledText sends nothing and leaves the dialog open.
                String text = holder.filledText();
                if (text == null)
                    break;
                ApiService.getInstance().setBiography(text, new BiographyUpdateCallback(holder, item, biography, text));
                break;
            }
            default:
                break;
        }
    }
}
