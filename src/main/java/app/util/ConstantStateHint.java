package app.util;

/** Marks a value: Never null. */
public @interface ConstantStateHint {
}
