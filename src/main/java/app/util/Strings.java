package app.util;

/** Texts the reading session puts in place of the words the demo does not read. */
class Strings {
    /**
     * It is static and not final, so an assignment changes it for every later read.
     */
    static String sentenceSeparator = "Demo";
}
