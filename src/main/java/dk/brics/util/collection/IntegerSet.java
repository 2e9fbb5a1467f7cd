/*
 * Declares a public class with no fields or methods.
 */
package dk.brics.util.collection;

public class IntegerSet
{
}
