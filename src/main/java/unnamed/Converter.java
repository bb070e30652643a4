/*
 * A single-method function type that maps one value of P1 to an R.
 */
package unnamed;

public interface Converter<P1, R> {

  R convert(P1 from);
}
