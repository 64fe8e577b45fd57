/*
 * Plain holder of the last saved mic settings, with one check for whether any were saved.
 */
package com.jalranor.yueke.bean;

/**
 * The user's last mic settings. voiceDuration is whole seconds as text.
 */
public class MicHistoryBean {
    public String micIntroduction;
    public String micPrice;
    public int privacyType;
    public String voicePath;
    public String voiceDuration;
    public String host;

    /**
     * True when nothing was saved before.
     */
    public boolean isBeanNull() {
        // True only when all four text fields are null or empty. privacyType and host are not
        // checked, so a bean with only privacyType set still counts as empty.
        return isEmpty(micIntroduction) && isEmpty(micPrice) && isEmpty(voicePath) && isEmpty(voiceDuration);
    }

    /**
     * A string made only of spaces counts as non-empty.
     */
    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public String getMicIntroduction() {
        return micIntroduction;
    }

    public String getMicPrice() {
        return micPrice;
    }

    public int getPrivacyType() {
        return privacyType;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public String getVoiceDuration() {
        return voiceDuration;
    }

    public String getHost() {
        return host;
    }
}
