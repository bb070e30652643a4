package unnamed;

public final class EnumIndex {

    public static int ordinal(Enum<?> value) {
        return value.ordinal();
    }
}
