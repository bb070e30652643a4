package selvonex.abbas.app;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

// Intercepts every touch event on the RecyclerView it is attached to.
public final class TouchInterceptor extends RecyclerView.x {

    @Override
    public void b() {

    }

    @Override
    public void c(MotionEvent e) {

    }

    /**
     * Returns true for every event, whatever its action or position.
     */
    @Override
    public boolean a(MotionEvent e) {
        return true;
    }

}
