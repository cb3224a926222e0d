package dk.evlenia.models;

/**
 * Base for models that can report how many items they hold.
 */
public abstract class AbstractModel 
{
    /**
     * Returns the number of items modeled by this object. Must be implemented in subclass.
     * 
     * @return
     *  The number of items.
     */
    public abstract int getItemNumber();
}
