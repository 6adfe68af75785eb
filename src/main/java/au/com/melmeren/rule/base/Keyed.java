/*
 * Marker interface with no members, used to tag implementing types.
 */
package au.com.melmeren.rule.base;

public interface Keyed
{
}
