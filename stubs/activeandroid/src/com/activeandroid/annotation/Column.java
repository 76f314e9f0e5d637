/*
 * Working replacement of the ActiveAndroid ORM's column annotation: names the column of a Model
 * field (String, numeric, boolean or byte[]).
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /**
     * This is required here. In ActiveAndroid it defaults to empty, which means the field's own
     * name, and the annotation also has attributes such as notNull and unique.
     */
    String name();
}
