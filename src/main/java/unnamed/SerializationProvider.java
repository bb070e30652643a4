/*
 * Keeps the set of enabled SerializationOption values, fixed from the constructor arguments,
 * answers lookups on it and writes a JSON null through a JsonWriter.
 */
package unnamed;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * Holds the enabled serialization options and writes nulls.
 */
public class SerializationProvider {

    public final Set<SerializationOption> enabled = EnumSet.noneOf(SerializationOption.class);

    public SerializationProvider(SerializationOption... options) {
        // Duplicate options collapse in the set, and no arguments leaves it empty.
        enabled.addAll(Arrays.asList(options));
    }

    public boolean isEnabled(SerializationOption option) {
        return enabled.contains(option);
    }

    public void serializeNull(JsonWriter g) {
        g.writeNull();
    }
}
