package app.util;

/** A value that wraps a framework object. */
interface Value {
    /**
     * The result is untyped, so callers must cast it to the framework type they expect.
     */
    Object unwrap();
}
