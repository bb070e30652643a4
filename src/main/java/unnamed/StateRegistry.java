package unnamed;

import android.os.Bundle;

/**
 * Saved state restored for a screen, handed out once per key.
 */
public interface StateRegistry {

    Bundle consumeRestoredState(String key);
}
