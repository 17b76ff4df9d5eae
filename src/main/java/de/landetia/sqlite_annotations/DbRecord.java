package de.landetia.sqlite_annotations;

/**
 * meta data and value tuples
 */
public interface DbRecord extends Tuple {
    /**
     * @return the index of the element with the given column name
     */
    public int getColumnIndex(String colName);

    /**
     * @return the name of the associated data field or null
     */
    public String getColumnName(int index);

    /**
     * @return the name of the table, 
     */
    public String getTableName();

    /**
     * @return the value as string representation for SQL usage
     */
    public String getValueAsString(int index);
    
    /**
     * use it with care
     * sets the value from its string representation for SQL usage
     */
    public void setValueAsString(int index, String value);

    /**
     * @return the class type
     */
    public Class<?> getColumnType(int index);
}
