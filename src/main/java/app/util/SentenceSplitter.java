package app.util;

import java.util.List;

public class SentenceSplitter {

    private SentenceSplitter() {
        // Private constructor to prevent instantiation
    }

    /**
     * Splits the input string into sentences at '?', '!', line breaks and
     * '.' followed by a space, then appends blank pieces to the preceding
     * sentence.
     *
     * @param input the input string to be split
     * @return a list of sentences
     */
    public static List<String> splitSentences(String input) throws Throwable {
        List<String> sentences;
        try {
            sentences = (List<String>) Class.forName("java.util.ArrayList").getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            // Only the cause is rethrown; a failure with no cause throws NullPointerException.
            throw e.getCause();
        }

        StringBuilder currentSentence = new StringBuilder();
        // Empty input gives no pieces, so the merge step returns a single empty string.
        int length = input.length();

        for (int i = 0; i < length; i++) {
            char c = input.charAt(i);
            currentSentence.append(c);

            // Detect end of sentence
            boolean isLastChar = (i == length - 1);
            // "a.b" stays one piece; "a. b" splits after the period and the space begins the next
            // piece.
            boolean isFollowedBySpace = !isLastChar && input.charAt(i + 1) == ' ';

            // The last character always closes a piece, so trailing text without punctuation is
            // kept.
            if (isLastChar || c == '?' || c == '!' || c == '\n' ||
                    (c == '.' && isFollowedBySpace)) {
                try {
                    Class.forName("java.util.List").getMethod("add", Object.class).invoke(sentences, currentSentence.toString());
                } catch (Throwable e) {
                    throw e.getCause();
                }
                currentSentence = new StringBuilder(); // Start next sentence
            }
        }
        return mergeSentences(sentences);
    }

    /**
     * Appends blank pieces to the preceding sentence.
     *
     * @param sentences the list of sentences
     * @return a list of merged sentences
     */
    private static List<String> mergeSentences(List<String> sentences) throws Throwable {
        List<String> mergedSentences;
        try {
            mergedSentences = (List<String>) Class.forName("java.util.ArrayList").getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            throw e.getCause();
        }

        StringBuilder previousSentence = new StringBuilder();

        java.util.Iterator<String> it;
        try {
            it = (java.util.Iterator<String>) Class.forName("java.util.List")
                    .getMethod("iterator").invoke(sentences);
        } catch (Throwable e) {
            throw e.getCause();
        }
        while (it.hasNext()) {
            String sentence = it.next();
            boolean prevEmpty = previousSentence.toString().isEmpty();
            boolean trimmedEmpty = sentence.trim().isEmpty();

            // Blank pieces stick to the sentence before them, e.g. "Hi!\n\nYo" gives "Hi!\n\n" and
            // "Yo"; the first piece always seeds the buffer.
            if (prevEmpty || trimmedEmpty) {
                // Append to the current sentence while it is empty or the piece is blank
                previousSentence.append(sentence);
            } else {
                try {
                    Class.forName("java.util.List").getMethod("add", Object.class).invoke(mergedSentences, previousSentence.toString());
                } catch (Throwable e) {
                    throw e.getCause();
                }
                // Start new sentence
                previousSentence = new StringBuilder(sentence);
            }
        }
        try {
            // The last buffer is always added, so the result has at least one entry.
            Class.forName("java.util.List").getMethod("add", Object.class).invoke(mergedSentences, previousSentence.toString());
        } catch (Throwable e) {
            throw e.getCause();
        }
        return mergedSentences;
    }
}
