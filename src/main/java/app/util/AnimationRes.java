package app.util;

/** Marks a value: An animation resource id. */
public @interface AnimationRes {
}
