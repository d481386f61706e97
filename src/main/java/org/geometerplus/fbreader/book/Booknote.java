/*
 * A note on marked text, either written or recorded. The marked passage is kept as the original
 * text, and the note's own words as the text. An audio note also keeps the recording's local path
 * and uploaded URL. The type and the three extras travel in the Type, OriginalText, VoiceLocalPath
 * and VoiceEinkUrl columns of BookSyncData through the base-class hooks.
 */
package org.geometerplus.fbreader.book;

import org.geometerplus.android.fbreader.api.TextPosition;

import java.util.Comparator;

/**
 * A note on marked text: written (Text) or recorded (Audio). The marked text itself is kept as
 * the original text; an audio note keeps its recording's local path and uploaded URL.
 */
public class Booknote extends AbstractBookmark {
    public enum Type {
        Text, Audio
    }

    public static class ByTimeComparator implements Comparator<Booknote> {
        @Override
        public int compare(Booknote a, Booknote b) {
            return compareByTime(a, b);
        }
    }

    /**
     * A note made here starts as Text.
     */
    private Type type = Type.Text;
    private String originalText;
    private String voiceLocalPath;
    private String voiceEinkUrl;

    public Booknote(String userId, String userBookId, int bookId, String modelId,
                    TextPosition begin, TextPosition end, String text, int styleId) {
        super(userId, userBookId, bookId, modelId, begin, end, text, styleId);
    }

    public Booknote(BookSyncData data) {
        super(data);
        // The type is stored as its ordinal. 1 reads as Audio, and any other value, including 0,
        // reads as Text.
        type = data.Type == Type.Audio.ordinal() ? Type.Audio : Type.Text;
        originalText = data.OriginalText;
        voiceLocalPath = data.VoiceLocalPath;
        voiceEinkUrl = data.VoiceEinkUrl;
    }

    /** The note covers its original text, not the note written on it. */
    @Override
    public int getLength() {
        // For example, a note "ok" on a 40-character passage gives 40. With no original text, the
        // 2 characters of the note are used.
        return originalText != null ? originalText.length() : super.getLength();
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        // Null or the same type is ignored, so no new version uid is made.
        if (type != null && type != this.type) {
            this.type = type;
            onModification();
        }
    }

    public String getOriginalText() {
        return originalText;
    }

    public void setOriginalText(String originalText) {
        // Setting the original text leaves the modification time and version uid as they were.
        this.originalText = originalText;
    }

    public String getVoiceLocalPath() {
        return voiceLocalPath;
    }

    public void setVoiceLocalPath(String path) {
        // This comparison handles null on either side, so it fires for a change to or from null
        // and skips an equal path.
        if (path == null ? voiceLocalPath != null : !path.equals(voiceLocalPath)) {
            voiceLocalPath = path;
            onModification();
        }
    }

    public String getVoiceEinkUrl() {
        return voiceEinkUrl;
    }

    public void setVoiceEinkUrl(String url) {
        // Like the original text, setting the URL does not stamp a modification.
        voiceEinkUrl = url;
    }

    @Override
    protected int getTypeCode() {
        // The ordinal is written as the row's Type, so Text must stay at 0 and Audio at 1 for
        // stored rows to read back.
        return type.ordinal();
    }

    @Override
    protected String getOriginalTextOrNull() {
        return originalText;
    }

    @Override
    protected String getVoiceLocalPathOrNull() {
        return voiceLocalPath;
    }

    @Override
    protected String getVoiceEinkUrlOrNull() {
        return voiceEinkUrl;
    }
}
