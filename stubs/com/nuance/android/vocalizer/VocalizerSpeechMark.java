/* Stand-in for the vendor speech engine's speech mark (com.nuance.android.vocalizer), which can't be had here. */
package com.nuance.android.vocalizer;

/** A mark while speaking; type 2 is a word, at srcPos in the spoken text, srcTextLen long. */
public class VocalizerSpeechMark {
    private final int type;
    private final int srcPos;
    private final int srcTextLen;

    VocalizerSpeechMark(int type, int srcPos, int srcTextLen) {
        this.type = type;
        this.srcPos = srcPos;
        this.srcTextLen = srcTextLen;
    }

    public int getType() {
        return type;
    }

    public int getSrcPos() {
        return srcPos;
    }

    public int getSrcTextLen() {
        return srcTextLen;
    }
}
