/*
 * Declares an empty self-typed marker interface, where TM is the implementing type itself.
 */
package au.com.melmeren.model;

public interface Manageable<TM extends Manageable<TM>> {
}
