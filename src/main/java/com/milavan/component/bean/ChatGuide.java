/*
 * Mutable holder pairing a rider id with guide words, kept both as a list and as a single string,
 * and an NlsToken; every field starts null.
 */
package com.milavan.component.bean;

import com.milavan.component.bean.sub.assist.NlsToken;

import java.util.List;

public class ChatGuide {
    private String riderId;
    /**
     * The setter stores the given list reference, so later changes to the caller's list show
     * through here.
     */
    private List<String> guideWordList;
    private NlsToken tokenResponse;
    /**
     * Kept apart from guideWordList; neither setter updates the other field.
     */
    private String guiWords;

    public List<String> getGuideWordList() {
        return guideWordList;
    }

    public void setGuideWordList(List<String> guideWordList) {
        this.guideWordList = guideWordList;
    }

    public String getRiderId() {
        return riderId;
    }

    public void setRiderId(String riderId) {
        this.riderId = riderId;
    }

    public NlsToken getTokenResponse() {
        return tokenResponse;
    }

    public void setTokenResponse(NlsToken tokenResponse) {
        this.tokenResponse = tokenResponse;
    }

    public String getGuiWords() {
        return guiWords;
    }

    public void setGuiWords(String guiWords) {
        this.guiWords = guiWords;
    }
}
