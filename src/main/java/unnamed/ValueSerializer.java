package unnamed;

/**
 * Writes values of type T to a JsonWriter.
 */
public abstract class ValueSerializer<T> {

    public abstract void serialize(T value, JsonWriter g, SerializationProvider provider);

    /** Writes the value wrapped in the type information of typeSer. */
    public abstract void serializeWithType(T value, JsonWriter g, SerializationProvider provider,
            TypeInfoSerializer typeSer);
}
