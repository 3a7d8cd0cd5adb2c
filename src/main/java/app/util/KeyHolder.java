package app.util;

/** The argument type of KeyStatusHandler's reflective call. */
class KeyHolder {
    /**
     * Has no members; only its type matters to the reflective lookup.
     */
    static final class Arg {
    }
}
