package unnamed;

import android.view.View;

import com.jetaflow.app.R;

import selvonex.abbas.app.MainActivity;
import selvonex.abbas.app.nac.Net;
import selvonex.abbas.app.nac.Request;

/**
 * The set-e-mail and gift-code buttons: each opens an input dialog whose OK sends the value to
 * the server. Dispatches on id; target is the InputDialogHolder (none for the two buttons).
 */
public final class SharedClickListeners implements View.OnClickListener {
    public static final View.OnClickListener SET_EMAIL = new SharedClickListeners(null, 0);
    public static final View.OnClickListener GIFT_CODE = new SharedClickListeners(null, 1);

    public final Object target;
    public final int id;

    public SharedClickListeners(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 0:
            case 1: {
                InputDialogHolder holder = new InputDialogHolder(view.getContext(),
                        id == 0 ? R.string.home_email : R.string.home_gift_code);
                holder.dialog.findViewById(R.id.ok).setOnClickListener(new SharedClickListeners(holder, id + 2));
                break;
            }
            case 2:
            case 3: {
                // 2 sends the e-mail (set_email), 3 redeems the gift code (gift_code).
                InputDialogHolder holder = (InputDialogHolder) target;
                String text = holder.filledText();
                if (text == null)
                    break;
                Net.RequestBuilder builder = new Net.RequestBuilder(MainActivity.instance);
                Request request = new Request();
                request.method = Request.POST;
                request.sign();
                request.put("setting", id == 2 ? "set_email" : "gift_code");
                request.put(id == 2 ? "email" : "code", text);
                builder.net.request = request;
                builder.dispatch(new InputResponseListener(holder, id));
                break;
            }
            default:
                break;
        }
    }
}
