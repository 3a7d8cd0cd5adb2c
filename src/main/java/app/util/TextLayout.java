/*
 * Groups HitArea entries, which carry text, position, size and a depth value, into lines of text,
 * then derives a box, a string and depth statistics for each line. groupIntoLines walks the
 * entries in order and closes the current line at a textless entry or a hyphen wrap. It also
 * appends periods to the text of some line endings by changing the HitArea objects it was given.
 * getLineRects turns those lines into boxes through getBounds and inflateRect, while
 * averageConfidence, medianConfidence and filterByScore read each word's depth. Most list accesses
 * look up the java.util.List method by name through reflection, and any failure is rethrown
 * unchecked through sneakyThrow.
 */
package app.util;

import android.graphics.Rect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class TextLayout
{
    /**
     * Words of this line in insertion order. getBounds takes the left edge from the first entry
     * and the right edge from the last. ensureTrailingDot, appendMedian and hasTrailingDot read or
     * change only the last entry.
     */
    public List<HitArea> words;
    public int left;
    public int top;
    public int width;
    public int height;
    public int spacing;
    public int padding;
    public int score;
    public int anchor;
    public int offset;
    public int lineIndex;
    private static final String emptyText;
    
    static {
        emptyText = null;
    }
    
    public TextLayout() {
        super();
        List list;
        // Builds the empty word list through ArrayList's no-argument constructor, looked up
        // reflectively. Each instance therefore owns its own mutable list, which groupIntoLines
        // fills; because the field is public, callers can also replace or edit it.
        try {
            final Class<?> forName = Class.forName("java.util.ArrayList");
            final Class[] emptyTypes = new Class[0];
            final Constructor<?> declaredConstructor = forName.getDeclaredConstructor((Class<?>[])emptyTypes);
            final Object[] emptyArgs = new Object[0];
            final Object newInstance = declaredConstructor.newInstance(emptyArgs);
            list = (List)newInstance;
        }
        catch (Throwable t) {
            // A reflective call reports a failure of the called code wrapped in
            // InvocationTargetException. Rethrowing getCause() surfaces the original exception,
            // unchecked, through sneakyThrow. Every reflective block in this class follows the
            // same pattern.
            throw sneakyThrow(t.getCause());
        }
        this.words = list;
    }
    
    /**
     * Bounding box of all words of the line, grown by 4 pixels on each side,
     * or null when the line has no words.
     */
    public Rect getBounds() {
        final List<HitArea> words = this.words;
        int size;
        try {
            // Each reflective block resolves java.util.List and the method by name on every call.
            // invoke then dispatches to the concrete list's own implementation, so the result
            // equals that of a direct call.
            final Class<?> forName = Class.forName("java.util.List");
            final Class[] emptyTypes = new Class[0];
            final Method method = forName.getMethod("size", emptyTypes);
            final Object[] emptyArgs = new Object[0];
            final Object invoke = method.invoke(words, emptyArgs);
            size = (int)invoke;
        }
        catch (Throwable t) {
            throw sneakyThrow(t.getCause());
        }
        Rect rect = null;
        // The block is labelled so that both word-count branches can leave with break after
        // setting rect. The null assignment at the end of the block is reached only when the line
        // has no words.
        computeRect: {
            if (size != 0) {
                final List<HitArea> words2 = this.words;
                int size2;
                try {
                    final Class<?> forName2 = Class.forName("java.util.List");
                    final Class[] emptyTypes2 = new Class[0];
                    final Method method2 = forName2.getMethod("size", emptyTypes2);
                    final Object[] emptyArgs2 = new Object[0];
                    final Object invoke2 = method2.invoke(words2, emptyArgs2);
                    size2 = (int)invoke2;
                }
                catch (Throwable t2) {
                    throw sneakyThrow(t2.getCause());
                }
                // With two or more words, the box spans from the first word's left edge to the
                // last word's right edge, while top and height are gathered over all words.
                if (size2 > 1) {
                    final List<HitArea> words3 = this.words;
                    Object invoke3;
                    try {
                        final Class<?> forName3 = Class.forName("java.util.List");
                        final Class<Integer> clazz = Integer.TYPE;
                        final Class[] args = { clazz };
                        final Method method3 = forName3.getMethod("get", (Class<?>[])args);
                        final Object[] array = { 0 };
                        invoke3 = method3.invoke(words3, array);
                    }
                    catch (Throwable t3) {
                        throw sneakyThrow(t3.getCause());
                    }
                    // The first word seeds the running minimum top and the running maximum height.
                    // The loop below visits that word again, which does not change a minimum or a
                    // maximum.
                    final int n = ((HitArea)invoke3).top;
                    final List<HitArea> words4 = this.words;
                    Object invoke4;
                    try {
                        final Class<?> forName4 = Class.forName("java.util.List");
                        final Class<Integer> clazz2 = Integer.TYPE;
                        final Class[] args2 = { clazz2 };
                        final Method method4 = forName4.getMethod("get", (Class<?>[])args2);
                        final Object[] array2 = { 0 };
                        invoke4 = method4.invoke(words4, array2);
                    }
                    catch (Throwable t4) {
                        throw sneakyThrow(t4.getCause());
                    }
                    int n2 = ((HitArea)invoke4).height;
                    int n3 = n;
                    final List<HitArea> words5 = this.words;
                    Object invoke5;
                    try {
                        final Class<?> forName5 = Class.forName("java.util.List");
                        final Class[] emptyTypes3 = new Class[0];
                        final Method method5 = forName5.getMethod("iterator", emptyTypes3);
                        final Object[] emptyArgs3 = new Object[0];
                        invoke5 = method5.invoke(words5, emptyArgs3);
                    }
                    catch (Throwable t5) {
                        throw sneakyThrow(t5.getCause());
                    }
                    // tallest word and topmost edge of the line
                    final Iterator iterator = (Iterator)invoke5;
                    while (iterator.hasNext()) {
                        final HitArea zone = (HitArea)iterator.next();
                        if (zone.height > n2) {
                            n2 = zone.height;
                        }
                        if (zone.top < n3) {
                            n3 = zone.top;
                        }
                    }
                    final List<HitArea> words6 = this.words;
                    Object invoke6;
                    try {
                        final Class<?> forName6 = Class.forName("java.util.List");
                        final Class<Integer> clazz3 = Integer.TYPE;
                        final Class[] args3 = { clazz3 };
                        final Method method6 = forName6.getMethod("get", (Class<?>[])args3);
                        final Object[] array3 = { 0 };
                        invoke6 = method6.invoke(words6, array3);
                    }
                    catch (Throwable t6) {
                        throw sneakyThrow(t6.getCause());
                    }
                    // The left edge comes from the first word in list order rather than from a
                    // minimum, so the box matches the visual extent only when the words are stored
                    // left to right.
                    final int n4 = ((HitArea)invoke6).left;
                    final List<HitArea> words7 = this.words;
                    final List<HitArea> words8 = this.words;
                    int n5;
                    try {
                        final Class<?> forName8 = Class.forName("java.util.List");
                        final Class[] emptyTypes4 = new Class[0];
                        final Method method8 = forName8.getMethod("size", emptyTypes4);
                        final Object[] emptyArgs4 = new Object[0];
                        final Object invoke8 = method8.invoke(words8, emptyArgs4);
                        n5 = (int)invoke8;
                    }
                    catch (Throwable t7) {
                        throw sneakyThrow(t7.getCause());
                    }
                    Object invoke7;
                    try {
                        final Class<?> forName7 = Class.forName("java.util.List");
                        final Class<Integer> clazz4 = Integer.TYPE;
                        final Class[] args4 = { clazz4 };
                        final Method method7 = forName7.getMethod("get", (Class<?>[])args4);
                        // n5 - 1 indexes the last word; in this branch n5 is at least 2.
                        final Object[] array4 = { n5 - 1 };
                        invoke7 = method7.invoke(words7, array4);
                    }
                    catch (Throwable t8) {
                        throw sneakyThrow(t8.getCause());
                    }
                    final int n6 = ((HitArea)invoke7).left;
                    final List<HitArea> words9 = this.words;
                    final List<HitArea> words10 = this.words;
                    int n7;
                    try {
                        final Class<?> forName10 = Class.forName("java.util.List");
                        final Class[] emptyTypes5 = new Class[0];
                        final Method method10 = forName10.getMethod("size", emptyTypes5);
                        final Object[] emptyArgs5 = new Object[0];
                        final Object invoke10 = method10.invoke(words10, emptyArgs5);
                        n7 = (int)invoke10;
                    }
                    catch (Throwable t9) {
                        throw sneakyThrow(t9.getCause());
                    }
                    Object invoke9;
                    try {
                        final Class<?> forName9 = Class.forName("java.util.List");
                        final Class<Integer> clazz5 = Integer.TYPE;
                        final Class[] args5 = { clazz5 };
                        final Method method9 = forName9.getMethod("get", (Class<?>[])args5);
                        final Object[] array5 = { n7 - 1 };
                        invoke9 = method9.invoke(words9, array5);
                    }
                    catch (Throwable t10) {
                        throw sneakyThrow(t10.getCause());
                    }
                    // The right edge is the last word's left plus its width. For example, a first
                    // word at left 10 and a last word at left 50 with width 40 give a horizontal
                    // span from 10 to 90.
                    final int n8 = n6 + ((HitArea)invoke9).width;
                    // The bottom is the topmost edge plus the tallest height, not the lowest word
                    // bottom. For example, tops 20 and 18 with heights 12 and 15 give top 18 and
                    // bottom 33, so the box is (10, 18, 90, 33).
                    rect = new Rect(n4, n3, n8, n3 + n2);
                }
                else {
                    // A single word yields its own box: left, top, left plus width, and top plus
                    // height. Each value comes from a separate reflective get(0).
                    final List<HitArea> words11 = this.words;
                    Object invoke11;
                    try {
                        final Class<?> forName11 = Class.forName("java.util.List");
                        final Class<Integer> clazz6 = Integer.TYPE;
                        final Class[] args6 = { clazz6 };
                        final Method method11 = forName11.getMethod("get", (Class<?>[])args6);
                        final Object[] array6 = { 0 };
                        invoke11 = method11.invoke(words11, array6);
                    }
                    catch (Throwable t11) {
                        throw sneakyThrow(t11.getCause());
                    }
                    final int n9 = ((HitArea)invoke11).left;
                    final List<HitArea> words12 = this.words;
                    Object invoke12;
                    try {
                        final Class<?> forName12 = Class.forName("java.util.List");
                        final Class<Integer> clazz7 = Integer.TYPE;
                        final Class[] args7 = { clazz7 };
                        final Method method12 = forName12.getMethod("get", (Class<?>[])args7);
                        final Object[] array7 = { 0 };
                        invoke12 = method12.invoke(words12, array7);
                    }
                    catch (Throwable t12) {
                        throw sneakyThrow(t12.getCause());
                    }
                    final int n10 = ((HitArea)invoke12).top;
                    final List<HitArea> words13 = this.words;
                    Object invoke13;
                    try {
                        final Class<?> forName13 = Class.forName("java.util.List");
                        final Class<Integer> clazz8 = Integer.TYPE;
                        final Class[] args8 = { clazz8 };
                        final Method method13 = forName13.getMethod("get", (Class<?>[])args8);
                        final Object[] array8 = { 0 };
                        invoke13 = method13.invoke(words13, array8);
                    }
                    catch (Throwable t13) {
                        throw sneakyThrow(t13.getCause());
                    }
                    final int n11 = n9 + ((HitArea)invoke13).width;
                    final List<HitArea> words14 = this.words;
                    Object invoke14;
                    try {
                        final Class<?> forName14 = Class.forName("java.util.List");
                        final Class<Integer> clazz9 = Integer.TYPE;
                        final Class[] args9 = { clazz9 };
                        final Method method14 = forName14.getMethod("get", (Class<?>[])args9);
                        final Object[] array9 = { 0 };
                        invoke14 = method14.invoke(words14, array9);
                    }
                    catch (Throwable t14) {
                        throw sneakyThrow(t14.getCause());
                    }
                    final int n12 = ((HitArea)invoke14).top;
                    final List<HitArea> words15 = this.words;
                    Object invoke15;
                    try {
                        final Class<?> forName15 = Class.forName("java.util.List");
                        final Class<Integer> clazz10 = Integer.TYPE;
                        final Class[] args10 = { clazz10 };
                        final Method method15 = forName15.getMethod("get", (Class<?>[])args10);
                        final Object[] array10 = { 0 };
                        invoke15 = method15.invoke(words15, array10);
                    }
                    catch (Throwable t15) {
                        throw sneakyThrow(t15.getCause());
                    }
                    final int n13 = n12 + ((HitArea)invoke15).height;
                    rect = new Rect(n9, n10, n11, n13);
                }
                break computeRect;
            }
            rect = null;
        }
        if (rect != null) {
            // Continuing the example, (10, 18, 90, 33) becomes (6, 14, 94, 37).
            rect = inflateRect(rect, 4);
        }
        return rect;
    }
    
    /**
     * Returns a new Rect copied from the argument, which stays unchanged, with each side moved
     * outward by n. A negative n moves the sides inward; for example, n = -2 turns (6, 14, 94, 37)
     * into (8, 16, 92, 35).
     */
    public static Rect inflateRect(final Rect rect, final int n) {
        final Rect rect2 = new Rect(rect);
        rect2.top = rect.top - n;
        rect2.left = rect.left - n;
        rect2.right = rect.right + n;
        rect2.bottom = rect.bottom + n;
        return rect2;
    }
    
    /**
     * Produces one inflated box per line from groupIntoLines, in the same order. That method only
     * emits lines holding at least one word, so the null test below skips nothing for its lines.
     * The periods that grouping adds to the input HitArea objects still take effect.
     */
    public static List<Rect> getLineRects(final List<HitArea> list) {
        final List<TextLayout> lines = groupIntoLines(list);
        List list2;
        try {
            final Class<?> forName = Class.forName("java.util.ArrayList");
            final Class[] emptyTypes = new Class[0];
            final Constructor<?> declaredConstructor = forName.getDeclaredConstructor((Class<?>[])emptyTypes);
            final Object[] emptyArgs = new Object[0];
            final Object newInstance = declaredConstructor.newInstance(emptyArgs);
            list2 = (List)newInstance;
        }
        catch (Throwable t) {
            throw sneakyThrow(t.getCause());
        }
        // Lines are visited in the order groupIntoLines emitted them, so the boxes match those
        // lines index by index.
        for (final TextLayout textLine : lines) {
            Rect bounds;
            if ((bounds = textLine.getBounds()) != null) {
                // getBounds runs a second time for the box that is stored. It reads the same
                // unchanged words, so the value equals the one just tested.
                bounds = textLine.getBounds();
                try {
                    final Class<?> forName2 = Class.forName("java.util.List");
                    final Class[] args = { Object.class };
                    final Method method = forName2.getMethod("add", (Class<?>[])args);
                    final Object[] array = { bounds };
                    final Object invoke = method.invoke(list2, array);
                    final boolean b = (boolean)invoke;
                }
                catch (Throwable t2) {
                    throw sneakyThrow(t2.getCause());
                }
            }
        }
        return list2;
    }
    
    /**
     * Concatenates each word's text in list order with no separator; for example, "Hel" and "lo"
     * give "Hello". Any period added by ensureTrailingDot is part of the result, since it lives in
     * the word's text.
     */
    public String getText() {
        String string = "";
        final List<HitArea> words = this.words;
        Object invoke;
        try {
            final Class<?> forName = Class.forName("java.util.List");
            final Class[] emptyTypes = new Class[0];
            final Method method = forName.getMethod("iterator", (Class<?>[])emptyTypes);
            final Object[] emptyArgs = new Object[0];
            invoke = method.invoke(words, emptyArgs);
        }
        catch (Throwable t) {
            throw sneakyThrow(t.getCause());
        }
        final Iterator iterator = (Iterator)invoke;
        while (iterator.hasNext()) {
            final HitArea zone = (HitArea)iterator.next();
            string = new StringBuilder(String.valueOf(string)).append(zone.text).toString();
        }
        return string;
    }
    
    /**
     * Splits the zones into lines: a zone without text closes the current line,
     * and a hyphen followed by a zone further left starts a new one.
     */
    public static List<TextLayout> groupIntoLines(final List<HitArea> list) {
        // The most recently closed line, which is always also the last element of the result list.
        // It stays null until the first line closes, so the sentence checks are skipped at the
        // first textless break.
        TextLayout previousLine = null;
        List list2;
        try {
            final Class<?> forName = Class.forName("java.util.ArrayList");
            final Class[] emptyTypes = new Class[0];
            final Constructor<?> declaredConstructor = forName.getDeclaredConstructor((Class<?>[])emptyTypes);
            final Object[] emptyArgs = new Object[0];
            final Object newInstance = declaredConstructor.newInstance(emptyArgs);
            list2 = (List)newInstance;
        }
        catch (Throwable t) {
            throw sneakyThrow(t.getCause());
        }
        // The line being filled. Each close adds it to the result and replaces it with a fresh
        // instance, so a closed line receives no further words.
        TextLayout textLine = new TextLayout();
        // Zones are consumed strictly in input order, and the grouping depends on that order,
        // because wraps and breaks are decided only from the neighbouring word.
        for (final HitArea zone : list) {
            if (zone.hasText()) {
                // Overwritten for every text zone, before the wrap check below decides which line
                // the zone joins.
                textLine.lineIndex = zone.bottomOffset;
                final List<HitArea> words = textLine.words;
                int size;
                try {
                    final Class<?> forName2 = Class.forName("java.util.List");
                    final Class[] emptyTypes2 = new Class[0];
                    final Method method = forName2.getMethod("size", (Class<?>[])emptyTypes2);
                    final Object[] emptyArgs2 = new Object[0];
                    final Object invoke = method.invoke(words, emptyArgs2);
                    size = (int)invoke;
                }
                catch (Throwable t2) {
                    throw sneakyThrow(t2.getCause());
                }
                // The wrap test needs an earlier word on this line, so the first text zone of a
                // line is appended without it.
                if (size > 0) {
                    final List<HitArea> words2 = textLine.words;
                    final List<HitArea> words3 = textLine.words;
                    int n;
                    try {
                        final Class<?> forName4 = Class.forName("java.util.List");
                        final Class[] emptyTypes3 = new Class[0];
                        final Method method3 = forName4.getMethod("size", (Class<?>[])emptyTypes3);
                        final Object[] emptyArgs3 = new Object[0];
                        final Object invoke3 = method3.invoke(words3, emptyArgs3);
                        n = (int)invoke3;
                    }
                    catch (Throwable t3) {
                        throw sneakyThrow(t3.getCause());
                    }
                    Object invoke2;
                    try {
                        final Class<?> forName3 = Class.forName("java.util.List");
                        final Class<Integer> clazz = Integer.TYPE;
                        final Class[] args = { clazz };
                        final Method method2 = forName3.getMethod("get", (Class<?>[])args);
                        final Object[] array = { n - 1 };
                        invoke2 = method2.invoke(words2, array);
                    }
                    catch (Throwable t4) {
                        throw sneakyThrow(t4.getCause());
                    }
                    // contentEquals requires the previous word to be exactly "-", so a word that
                    // merely ends in a hyphen never triggers a wrap.
                    if (((HitArea)invoke2).text.contentEquals("-")) {
                        final int left = zone.left;
                        final List<HitArea> words4 = textLine.words;
                        final List<HitArea> words5 = textLine.words;
                        int n2;
                        try {
                            final Class<?> forName6 = Class.forName("java.util.List");
                            final Class[] emptyTypes4 = new Class[0];
                            final Method method5 = forName6.getMethod("size", (Class<?>[])emptyTypes4);
                            final Object[] emptyArgs4 = new Object[0];
                            final Object invoke5 = method5.invoke(words5, emptyArgs4);
                            n2 = (int)invoke5;
                        }
                        catch (Throwable t5) {
                            throw sneakyThrow(t5.getCause());
                        }
                        Object invoke4;
                        try {
                            final Class<?> forName5 = Class.forName("java.util.List");
                            final Class<Integer> clazz2 = Integer.TYPE;
                            final Class[] args2 = { clazz2 };
                            final Method method4 = forName5.getMethod("get", (Class<?>[])args2);
                            final Object[] array2 = { n2 - 1 };
                            invoke4 = method4.invoke(words4, array2);
                        }
                        catch (Throwable t6) {
                            throw sneakyThrow(t6.getCause());
                        }
                        // the hyphenated word wraps to the next line
                        if (left < ((HitArea)invoke4).left) {
                            try {
                                final Class<?> forName7 = Class.forName("java.util.List");
                                final Class[] args3 = { Object.class };
                                final Method method6 = forName7.getMethod("add", (Class<?>[])args3);
                                // The hyphen line is closed without the sentence checks that the
                                // textless branch runs. For example, a "-" at left 300 followed by
                                // a zone at left 12 closes the line, and the zone at 12 opens the
                                // new one.
                                final Object[] array3 = { textLine };
                                final Object invoke6 = method6.invoke(list2, array3);
                                final boolean b = (boolean)invoke6;
                            }
                            catch (Throwable t7) {
                                throw sneakyThrow(t7.getCause());
                            }
                            previousLine = textLine;
                            textLine = new TextLayout();
                        }
                    }
                }
                // Runs for every text zone after any wrap, so the zone joins whichever line is
                // current at this point.
                final List<HitArea> words6 = textLine.words;
                try {
                    final Class<?> forName8 = Class.forName("java.util.List");
                    final Class[] args4 = { Object.class };
                    final Method method7 = forName8.getMethod("add", (Class<?>[])args4);
                    final Object[] array4 = { zone };
                    final Object invoke7 = method7.invoke(words6, array4);
                    final boolean b2 = (boolean)invoke7;
                }
                catch (Throwable t8) {
                    throw sneakyThrow(t8.getCause());
                }
            }
            // A textless zone is never stored. It only closes the current line, and only when that
            // line already has words.
            if (!zone.hasText()) {
                final List<HitArea> words7 = textLine.words;
                int size2;
                try {
                    final Class<?> forName9 = Class.forName("java.util.List");
                    final Class[] emptyTypes5 = new Class[0];
                    final Method method8 = forName9.getMethod("size", (Class<?>[])emptyTypes5);
                    final Object[] emptyArgs5 = new Object[0];
                    final Object invoke8 = method8.invoke(words7, emptyArgs5);
                    size2 = (int)invoke8;
                }
                catch (Throwable t9) {
                    throw sneakyThrow(t9.getCause());
                }
                // A textless zone at the very start, or right after another break, meets an empty
                // line and is skipped, so no empty line reaches the result.
                if (size2 <= 0) {
                    continue;
                }
                // Both checks read the first word of the line about to close and compare its
                // position with previousLine. On success they add a period to the last result
                // element, which is previousLine itself.
                if (previousLine != null) {
                    final List<HitArea> words8 = textLine.words;
                    Object invoke9;
                    try {
                        final Class<?> forName10 = Class.forName("java.util.List");
                        final Class<Integer> clazz3 = Integer.TYPE;
                        final Class[] args5 = { clazz3 };
                        final Method method9 = forName10.getMethod("get", (Class<?>[])args5);
                        final Object[] array5 = { 0 };
                        invoke9 = method9.invoke(words8, array5);
                    }
                    catch (Throwable t10) {
                        throw sneakyThrow(t10.getCause());
                    }
                    // a new sentence starting well below the previous line ends that line
                    if (Character.isUpperCase(((HitArea)invoke9).text.charAt(0)) && isSeparated(textLine, previousLine)) {
                        int n3;
                        try {
                            final Class<?> forName12 = Class.forName("java.util.List");
                            final Class[] emptyTypes6 = new Class[0];
                            final Method method11 = forName12.getMethod("size", (Class<?>[])emptyTypes6);
                            final Object[] emptyArgs6 = new Object[0];
                            final Object invoke11 = method11.invoke(list2, emptyArgs6);
                            n3 = (int)invoke11;
                        }
                        catch (Throwable t11) {
                            throw sneakyThrow(t11.getCause());
                        }
                        Object invoke10;
                        try {
                            final Class<?> forName11 = Class.forName("java.util.List");
                            final Class<Integer> clazz4 = Integer.TYPE;
                            final Class[] args6 = { clazz4 };
                            final Method method10 = forName11.getMethod("get", (Class<?>[])args6);
                            final Object[] array6 = { n3 - 1 };
                            invoke10 = method10.invoke(list2, array6);
                        }
                        catch (Throwable t12) {
                            throw sneakyThrow(t12.getCause());
                        }
                        // The period is written into the last HitArea of the earlier line, an
                        // object shared with the caller's input list.
                        ensureTrailingDot((TextLayout)invoke10);
                    }
                    final List<HitArea> words9 = textLine.words;
                    Object invoke11;
                    try {
                        final Class<?> forName13 = Class.forName("java.util.List");
                        final Class<Integer> clazz5 = Integer.TYPE;
                        final Class[] args7 = { clazz5 };
                        final Method method12 = forName13.getMethod("get", (Class<?>[])args7);
                        final Object[] array7 = { 0 };
                        invoke11 = method12.invoke(words9, array7);
                    }
                    catch (Throwable t13) {
                        throw sneakyThrow(t13.getCause());
                    }
                    // A line opening with a double quote gets the same treatment. If both checks
                    // pass, the second ensureTrailingDot finds the period already present and
                    // changes nothing.
                    if (((HitArea)invoke11).text.charAt(0) == '\"' && isSeparated(textLine, previousLine)) {
                        int n4;
                        try {
                            final Class<?> forName15 = Class.forName("java.util.List");
                            final Class[] emptyTypes7 = new Class[0];
                            final Method method14 = forName15.getMethod("size", (Class<?>[])emptyTypes7);
                            final Object[] emptyArgs7 = new Object[0];
                            final Object invoke13 = method14.invoke(list2, emptyArgs7);
                            n4 = (int)invoke13;
                        }
                        catch (Throwable t14) {
                            throw sneakyThrow(t14.getCause());
                        }
                        Object invoke12;
                        try {
                            final Class<?> forName14 = Class.forName("java.util.List");
                            final Class<Integer> clazz6 = Integer.TYPE;
                            final Class[] args8 = { clazz6 };
                            final Method method13 = forName14.getMethod("get", (Class<?>[])args8);
                            final Object[] array8 = { n4 - 1 };
                            invoke12 = method13.invoke(list2, array8);
                        }
                        catch (Throwable t15) {
                            throw sneakyThrow(t15.getCause());
                        }
                        ensureTrailingDot((TextLayout)invoke12);
                    }
                }
                // The current line joins the result only after the checks, so the periods above
                // always land on the line before it.
                try {
                    final Class<?> forName16 = Class.forName("java.util.List");
                    final Class[] args9 = { Object.class };
                    final Method method15 = forName16.getMethod("add", (Class<?>[])args9);
                    final Object[] array9 = { textLine };
                    final Object invoke14 = method15.invoke(list2, array9);
                    final boolean b3 = (boolean)invoke14;
                }
                catch (Throwable t16) {
                    throw sneakyThrow(t16.getCause());
                }
                previousLine = textLine;
                textLine = new TextLayout();
            }
        }
        // A textless zone or a wrap closes a line; the words after the last such point make the
        // last line. The last line then gets a trailing dot.
        if (!textLine.words.isEmpty()) {
            list2.add(textLine);
        }
        int n5;
        try {
            final Class<?> forName18 = Class.forName("java.util.List");
            final Class[] emptyTypes8 = new Class[0];
            final Method method17 = forName18.getMethod("size", (Class<?>[])emptyTypes8);
            final Object[] emptyArgs8 = new Object[0];
            final Object invoke15 = method17.invoke(list2, emptyArgs8);
            n5 = (int)invoke15;
        }
        catch (Throwable t17) {
            // sneakyThrow throws the cause here, and the surrounding catch takes it at once. The
            // failure becomes a printed stack trace and a return of the lines gathered so far.
            try {
                throw sneakyThrow(t17.getCause());
            }
            catch (Exception e) {
                e.printStackTrace();
                return list2;
            }
        }
        Object o;
        try {
            final Class<?> forName17 = Class.forName("java.util.List");
            final Class[] args10 = { Integer.TYPE };
            final Method method16 = forName17.getMethod("get", (Class<?>[])args10);
            // With no lines at all, n5 is 0 and this index is -1. The resulting
            // IndexOutOfBoundsException is caught below, its stack trace is printed, and the empty
            // list is returned instead of the exception propagating.
            final Object[] array10 = { n5 - 1 };
            o = method16.invoke(list2, array10);
        }
        catch (Throwable t18) {
            try {
                throw sneakyThrow(t18.getCause());
            }
            catch (Exception e) {
                e.printStackTrace();
                return list2;
            }
        }
        // A failure while adding the last period is printed and ignored, and the lines are
        // returned either way.
        try {
            final TextLayout textLine2 = (TextLayout)o;
            // The final line always gets a period, with none of the uppercase, quote or separation
            // tests used for earlier lines.
            ensureTrailingDot(textLine2);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return list2;
    }
    
    /**
     * Appends a period to the last word's text unless that text already contains one anywhere; for
     * example, "end" becomes "end." while "3.5" and "etc." are left alone. The line needs at least
     * one word, otherwise get(-1) throws IndexOutOfBoundsException. The edit is made on the
     * HitArea object itself, so every list holding it sees the new text.
     */
    private static void ensureTrailingDot(final TextLayout textLine) {
        final List<HitArea> words = textLine.words;
        final List<HitArea> words2 = textLine.words;
        int size;
        try {
            final Class<?> forName = Class.forName("java.util.List");
            final Class[] emptyTypes = new Class[0];
            final Method method = forName.getMethod("size", (Class<?>[])emptyTypes);
            final Object[] emptyArgs = new Object[0];
            final Object invoke = method.invoke(words2, emptyArgs);
            size = (int)invoke;
        }
        catch (Throwable t) {
            throw sneakyThrow(t.getCause());
        }
        Object invoke2;
        try {
            final Class<?> forName2 = Class.forName("java.util.List");
            final Class<Integer> clazz = Integer.TYPE;
            final Class[] args = { clazz };
            final Method method2 = forName2.getMethod("get", (Class<?>[])args);
            final Object[] array = { size - 1 };
            invoke2 = method2.invoke(words, array);
        }
        catch (Throwable t2) {
            throw sneakyThrow(t2.getCause());
        }
        final HitArea zone = (HitArea)invoke2;
        if (!zone.text.contains(".")) {
            final String text = zone.text;
            final StringBuilder sb = new StringBuilder(String.valueOf(text));
            final String s = ".";
            final StringBuilder append = sb.append(s);
            zone.text = append.toString();
        }
    }
    
    /**
     * Appends the line's median depth in parentheses to the last word's text, formatted with %f in
     * the default locale. So "cat" with median 87 becomes "cat(87.000000)" where that locale uses
     * a dot as decimal separator. Like ensureTrailingDot, it needs a non-empty line and changes
     * the shared HitArea.
     */
    private static void appendMedian(final TextLayout textLine) {
        final List<HitArea> words = textLine.words;
        final List<HitArea> words2 = textLine.words;
        int size;
        try {
            final Class<?> forName = Class.forName("java.util.List");
            final Class[] emptyTypes = new Class[0];
            final Method method = forName.getMethod("size", (Class<?>[])emptyTypes);
            final Object[] emptyArgs = new Object[0];
            final Object invoke = method.invoke(words2, emptyArgs);
            size = (int)invoke;
        }
        catch (Throwable t) {
            throw sneakyThrow(t.getCause());
        }
        Object invoke2;
        try {
            final Class<?> forName2 = Class.forName("java.util.List");
            final Class<Integer> clazz = Integer.TYPE;
            final Class[] args = { clazz };
            final Method method2 = forName2.getMethod("get", (Class<?>[])args);
            final Object[] array = { size - 1 };
            invoke2 = method2.invoke(words, array);
        }
        catch (Throwable t2) {
            throw sneakyThrow(t2.getCause());
        }
        final HitArea zone = (HitArea)invoke2;
        final String text = zone.text;
        final StringBuilder sb = new StringBuilder(String.valueOf(text));
        final String s = "(%f)";
        final Object[] args2 = { medianConfidence(textLine) };
        final StringBuilder append = sb.append(String.format(s, args2));
        zone.text = append.toString();
    }
    
    /**
     * True when the first word of the line lies more than half the average
     * word height below the first word of the previous line.
     */
    static boolean isSeparated(final TextLayout textLine, final TextLayout textLine2) {
        // textLine is the later line and textLine2 the earlier one; swapping them flips the sign
        // of the difference tested below.
        final List<HitArea> words = textLine2.words;
        Object invoke;
        try {
            final Class<?> forName = Class.forName("java.util.List");
            final Class<Integer> clazz = Integer.TYPE;
            final Class[] args = { clazz };
            final Method method = forName.getMethod("get", (Class<?>[])args);
            final Object[] array = { 0 };
            invoke = method.invoke(words, array);
        }
        catch (Throwable t) {
            throw sneakyThrow(t.getCause());
        }
        final HitArea zone = (HitArea)invoke;
        final List<HitArea> words2 = textLine.words;
        Object invoke2;
        try {
            final Class<?> forName2 = Class.forName("java.util.List");
            final Class<Integer> clazz2 = Integer.TYPE;
            final Class[] args2 = { clazz2 };
            final Method method2 = forName2.getMethod("get", (Class<?>[])args2);
            final Object[] array2 = { 0 };
            invoke2 = method2.invoke(words2, array2);
        }
        catch (Throwable t2) {
            throw sneakyThrow(t2.getCause());
        }
        // Only the first words are compared, and the height average uses integer division. For
        // example, previous top 100, current top 120 and heights 14 and 16 give 20 > 15, so true;
        // a current top of 115 gives 15 > 15, so false. A line above the previous one yields a
        // negative difference and false.
        return ((HitArea)invoke2).top - zone.top > (((HitArea)invoke2).height + zone.height) / 2;
    }
    
    /**
     * Sums the integer depth of every word and divides by the word count in double arithmetic; for
     * example, 80, 90 and 95 give 265 / 3, about 88.33. A line with no words gives 0.0 / 0, which
     * is NaN rather than an exception.
     */
    public static double averageConfidence(final TextLayout textLine) {
        int n = 0;
        final List<HitArea> words = textLine.words;
        Object invoke;
        try {
            final Class<?> forName = Class.forName("java.util.List");
            final Class[] emptyTypes = new Class[0];
            final Method method = forName.getMethod("iterator", (Class<?>[])emptyTypes);
            final Object[] emptyArgs = new Object[0];
            invoke = method.invoke(words, emptyArgs);
        }
        catch (Throwable t) {
            throw sneakyThrow(t.getCause());
        }
        final Iterator iterator = (Iterator)invoke;
        while (iterator.hasNext()) {
            n += ((HitArea)iterator.next()).depth;
        }
        // The sum is converted to double before the division, so the fraction is kept instead of
        // being truncated by integer division.
        final double n2 = n;
        final List<HitArea> words2 = textLine.words;
        int size;
        try {
            final Class<?> forName2 = Class.forName("java.util.List");
            final Class[] emptyTypes2 = new Class[0];
            final Method method2 = forName2.getMethod("size", (Class<?>[])emptyTypes2);
            final Object[] emptyArgs2 = new Object[0];
            final Object invoke2 = method2.invoke(words2, emptyArgs2);
            size = (int)invoke2;
        }
        catch (Throwable t2) {
            throw sneakyThrow(t2.getCause());
        }
        return n2 / size;
    }
    
    /**
     * Copies each word's depth into an array, sorts it, and takes the middle value, averaging the
     * two middle ones for an even count. So 60, 70, 80, 90 give (70 + 80) / 2 = 75, while 60, 80,
     * 90 give 80. The line needs at least one word; otherwise the empty array is indexed at 0 and
     * throws ArrayIndexOutOfBoundsException.
     */
    public static double medianConfidence(final TextLayout textLine) {
        final List<HitArea> words = textLine.words;
        int size;
        try {
            final Class<?> forName = Class.forName("java.util.List");
            final Class[] emptyTypes = new Class[0];
            final Method method = forName.getMethod("size", (Class<?>[])emptyTypes);
            final Object[] emptyArgs = new Object[0];
            final Object invoke = method.invoke(words, emptyArgs);
            size = (int)invoke;
        }
        catch (Throwable t) {
            throw sneakyThrow(t.getCause());
        }
        final double[] array = new double[size];
        int n = 0;
        // The word count is read again on every pass. Once n reaches it, the exit branch sorts the
        // copied values and computes the median.
        while (true) {
            final List<HitArea> words2 = textLine.words;
            int size2;
            try {
                final Class<?> forName2 = Class.forName("java.util.List");
                final Class[] emptyTypes2 = new Class[0];
                final Method method2 = forName2.getMethod("size", (Class<?>[])emptyTypes2);
                final Object[] emptyArgs2 = new Object[0];
                final Object invoke2 = method2.invoke(words2, emptyArgs2);
                size2 = (int)invoke2;
            }
            catch (Throwable t2) {
                throw sneakyThrow(t2.getCause());
            }
            if (n >= size2) {
                Arrays.sort(array);
                double n2;
                if (array.length % 2 == 0) {
                    n2 = (array[array.length / 2] + array[array.length / 2 - 1]) / 2.0;
                }
                else {
                    n2 = array[array.length / 2];
                }
                return n2;
            }
            final List<HitArea> words3 = textLine.words;
            Object invoke3;
            try {
                final Class<?> forName3 = Class.forName("java.util.List");
                final Class<Integer> clazz = Integer.TYPE;
                final Class[] args = { clazz };
                final Method method3 = forName3.getMethod("get", (Class<?>[])args);
                final Object[] array2 = { n };
                invoke3 = method3.invoke(words3, array2);
            }
            catch (Throwable t3) {
                throw sneakyThrow(t3.getCause());
            }
            array[n] = ((HitArea)invoke3).depth;
            ++n;
        }
    }
    
    /**
     * Returns, in input order, the lines whose median depth is strictly below the threshold n.
     * With n = 75, a line of median 75 is dropped and one of 74.5 is kept. Every line must hold at
     * least one word, because medianConfidence is called on each.
     */
    public static List<TextLayout> filterByScore(final List<TextLayout> list, final double n) {
        List list3;
        try {
            final Class<?> forName = Class.forName("java.util.ArrayList");
            final Class[] emptyTypes = new Class[0];
            final Constructor<?> declaredConstructor = forName.getDeclaredConstructor((Class<?>[])emptyTypes);
            final Object[] emptyArgs = new Object[0];
            final Object newInstance = declaredConstructor.newInstance(emptyArgs);
            list3 = (List)newInstance;
        }
        catch (Throwable t) {
            throw sneakyThrow(t.getCause());
        }
        for (final TextLayout textLine : list) {
            if (medianConfidence(textLine) < n) {
                try {
                    final Class<?> forName2 = Class.forName("java.util.List");
                    final Class[] args = { Object.class };
                    final Method method = forName2.getMethod("add", (Class<?>[])args);
                    final Object[] array = { textLine };
                    final Object invoke = method.invoke(list3, array);
                    final boolean b = (boolean)invoke;
                }
                catch (Throwable t2) {
                    throw sneakyThrow(t2.getCause());
                }
            }
        }
        return list3;
    }
    
    /**
     * True when the last word's text contains a period anywhere, the same test ensureTrailingDot
     * applies, so it holds for a line that method has processed. An empty line throws
     * IndexOutOfBoundsException from get(-1).
     */
    public static boolean hasTrailingDot(final TextLayout textLine) {
        final List<HitArea> words = textLine.words;
        final List<HitArea> words2 = textLine.words;
        int size;
        try {
            final Class<?> forName = Class.forName("java.util.List");
            final Class[] emptyTypes = new Class[0];
            final Method method = forName.getMethod("size", (Class<?>[])emptyTypes);
            final Object[] emptyArgs = new Object[0];
            final Object invoke = method.invoke(words2, emptyArgs);
            size = (int)invoke;
        }
        catch (Throwable t) {
            throw sneakyThrow(t.getCause());
        }
        Object invoke2;
        try {
            final Class<?> forName2 = Class.forName("java.util.List");
            final Class<Integer> clazz = Integer.TYPE;
            final Class[] args = { clazz };
            final Method method2 = forName2.getMethod("get", (Class<?>[])args);
            final Object[] array = { size - 1 };
            invoke2 = method2.invoke(words, array);
        }
        catch (Throwable t2) {
            throw sneakyThrow(t2.getCause());
        }
        return ((HitArea)invoke2).text.contains(".");
    }

    // Rethrows any throwable without it having to be declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so checked exceptions pass through without a
        // throws clause at the call sites. The RuntimeException return type only lets callers
        // write throw sneakyThrow(...) to end a branch, since the method never returns normally.
        throw (T) thrown;
    }
}
