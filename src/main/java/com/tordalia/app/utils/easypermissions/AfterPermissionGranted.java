/*
 * A method annotation kept at run time; its value is the permission request code that the marked
 * method belongs to.
 */
package com.tordalia.app.utils.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the method that asks for the permissions of a request code and goes on once they are held. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
