/**
 * Stand-in for QMUI's arch @LatestVisitRecord (not served): marks a screen whose visit the library
 * records to reopen it at the next launch. The stand-in records nothing; the mark stays readable
 * at run time.
 */
package com.qmuiteam.qmui.arch.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LatestVisitRecord {
}
