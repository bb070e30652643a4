package unnamed;

/**
 * Switches of a SerializationProvider.
 */
public enum SerializationOption {
    /** Write a one-element list as the element alone, without brackets. */
    WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED
}
