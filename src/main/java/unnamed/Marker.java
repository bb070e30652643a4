/*
 * Generic marker type that adds only a type parameter to BaseMarker.
 */
package unnamed;

public interface Marker<T> extends BaseMarker {}
