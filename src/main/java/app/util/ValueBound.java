package app.util;

/** Marks a value: A string resource id. */
public @interface ValueBound {
}
