/*
 * Validity check that ModelFactory applies to every model it parses.
 */
package dk.evlenia.models;

public interface IModel 
{
    boolean isValid();
}
