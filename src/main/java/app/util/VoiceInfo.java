/*
 * Serializable description of one voice, exposed through PreferenceAccessor. Title, summary, value
 * and key map onto name, language, type and vendor, and the tag carries the vendor's native voice
 * object.
 */
package app.util;

import java.io.Serializable;

public class VoiceInfo implements Serializable, PreferenceAccessor {
    private String name;
    private String language;
    private String type;
    private String vendor;

    // holds native vendor object
    private Object voice;

    public VoiceInfo(String name, String language, String type, String vendor, Object voice) {
        this.name = name;
        this.language = language;
        this.type = type;
        this.vendor = vendor;
        this.voice = voice;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSummary() {
        return language;
    }

    @Override
    public String getValue() {
        return type;
    }

    @Override
    public String getKey() {
        return vendor;
    }

    @Override
    public void setTitle(String s) {
        name = s;
    }

    @Override
    public void setSummary(String s) {
        language = s;
    }

    @Override
    public void setValue(String s) {
        type = s;
    }

    @Override
    public void setKey(String s) {
        vendor = s;
    }


    /**
     * SpeechWrapper.setVoice accepts a VoiceInfo only when this tag is a VocalizerVoice, so a
     * different object set through setTag makes setVoice reject it.
     */
    @Override
    public Object getTag() {
        return voice;
    }

    @Override
    public void setTag(Object voice) {
        this.voice = voice;
    }
}
