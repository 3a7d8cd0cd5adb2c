package app.util;

/** Marks a value: A view id. */
public @interface IdRes {
}
