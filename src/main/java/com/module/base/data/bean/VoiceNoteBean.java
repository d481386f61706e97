/*
 * Stores a pair of strings, uid and voiceEinkUrl, as a LitePal row; both fields are public and
 * also reachable through getters and setters, and the only constructor requires both values.
 */
package com.module.base.data.bean;

import org.litepal.crud.LitePalSupport;

public class VoiceNoteBean extends LitePalSupport {

    public String uid, voiceEinkUrl;

    public VoiceNoteBean(String uid, String voiceEinkUrl) {
        this.uid = uid;
        this.voiceEinkUrl = voiceEinkUrl;
    }

    public String getUid() {
        return this.uid;
    }

    public String getVoiceEinkUrl() {
        return this.voiceEinkUrl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVoiceEinkUrl(String voiceEinkUrl) {
        this.voiceEinkUrl = voiceEinkUrl;
    }
}
