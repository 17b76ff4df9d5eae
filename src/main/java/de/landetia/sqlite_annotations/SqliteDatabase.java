/*
 * Type annotation with one required string value, kept in class files but not visible at runtime.
 */
package de.landetia.sqlite_annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SqliteDatabase {
	public String value();
}
