package unnamed;

/**
 * Writes a value's type as a wrapper array: ["class name", value].
 */
public class TypeInfoSerializer {

    /** The id of value's type (its class name). */
    public TypeIdInfo typeId(Object value, TokenType valueShape) {
        return new TypeIdInfo(value, valueShape, value.getClass().getName());
    }

    /** Opens the wrapper and writes the id, then opens the value's own array. */
    public TypeIdInfo writeTypePrefix(JsonWriter g, TypeIdInfo typeId) {
        g.writeStartArray(typeId.forValue);
        g.writeString(typeId.id);
        if (typeId.valueShape == TokenType.START_ARRAY) {
            g.writeStartArray(typeId.forValue);
        }
        return typeId;
    }

    /** Closes what writeTypePrefix opened. */
    public void writeTypeSuffix(JsonWriter g, TypeIdInfo typeId) {
        if (typeId.valueShape == TokenType.START_ARRAY) {
            g.writeEndArray();
        }
        g.writeEndArray();
    }
}
