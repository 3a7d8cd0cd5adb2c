package app.util;

/** Marks a value: A style resource id. */
public @interface SupportingAnnotation {
}
