/*
 * Writes a List of Strings as a JSON array, or as a bare value when a one-element list is
 * unwrapped, and routes null elements through the provider's null serializer. When set, the
 * unwrapSingle setting overrides the provider's WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED option, and
 * withResolved carries it into contextual copies.
 */
package unnamed;

import java.util.List;

/**
 * Implementation of {@link ListSerializerBase} that handles serialization
 * of {@link List}s of Strings in JSON Array
 */
@StdImpl
public final class ListSerializer extends ListSerializerBase
{
    public final static ListSerializer INSTANCE = new ListSerializer();

    public ListSerializer() { super(List.class); }

    /**
     * Constructor used for contextualizing serializer, when using custom per-property
     * setting for single-element unwrapping.
     */
    public ListSerializer(ListSerializer src, Boolean unwrapSingle)
    {
        super(src, unwrapSingle);
    }

    @Override
    public final void serialize(Object value, JsonWriter g,
            SerializationProvider provider)
    {
        final List<String> list = (List<String>) value;
        final int len = list.size();
        // Unwrapping applies only to lists of exactly one element. A null unwrapSingle defers to
        // the provider option, TRUE forces unwrapping, and FALSE falls through to a normal array.
        if (len == 1) {
            if (unwrapSingle == null) {
                if (provider.isEnabled(SerializationOption.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED)) {
                    serializeContents(list, g, provider, 1);
                    return;
                }
            } else if (unwrapSingle == Boolean.TRUE) {
                serializeContents(list, g, provider, 1);
                return;
            }
        }

        g.writeStartArray(list);
        serializeContents(list, g, provider, len);
        g.writeEndArray();
    }

    @Override
    public final void serializeWithType(Object value, JsonWriter g,
            SerializationProvider provider,
            TypeInfoSerializer typeSer)
    {
        final List<String> list = (List<String>) value;
        final int len = list.size();
        // The typed path always writes the elements inside the type prefix and suffix and never
        // applies single-element unwrapping.
        final TypeIdInfo typeId = typeSer.writeTypePrefix(g, typeSer.typeId(list, TokenType.START_ARRAY));
        g.setCurrentValue(list);
        serializeContents(list, g, provider, len);
        typeSer.writeTypeSuffix(g, typeId);
    }

    @Override
    public final ValueSerializer<?> withResolved(PropertyInfo prov, Boolean unwrapSingle) {
        return new ListSerializer(this, unwrapSingle);
    }

    public final void serializeContents(final List<String> value, JsonWriter jgen,
            SerializationProvider provider, final int len)
    {
        // i is declared outside the loop so that wrapAndThrow receives the index of the element
        // that failed.
        int i = 0;
        try {
            for (; i < len; ++i) {
                final String str = value.get(i);
                if (str == null) {
                    provider.serializeNull(jgen);
                } else {
                    jgen.writeString(str);
                }
            }
        } catch (Exception e) {
            wrapAndThrow(provider, e, value, i);
        }
    }
}
