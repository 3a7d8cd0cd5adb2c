package app.util;

/** Marks a value: A drawable resource id. */
public @interface ResId {
}
