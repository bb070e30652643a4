package unnamed;

/**
 * The type id written for one value, with the value's shape.
 */
public class TypeIdInfo {

    public final Object forValue;

    public final TokenType valueShape;

    public final String id;

    public TypeIdInfo(Object forValue, TokenType valueShape, String id) {
        this.forValue = forValue;
        this.valueShape = valueShape;
        this.id = id;
    }
}
