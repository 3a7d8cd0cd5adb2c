package app.util;

/** Marks a value: May be null. */
public @interface LookupAnnotation {
}
