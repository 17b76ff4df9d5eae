package de.landetia.sqlite_annotations;

/**
 * a Tuple of values accessed by index.
 */
public interface Tuple {
    /**
     * @return the number of the elements
     */
    public int getCardinality();
    
    /**
     * @return the value of the element
     */
    public Object getValue(int index);
}
