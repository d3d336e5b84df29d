/*
 * Mutable data holder for one recognized receiver: name, mobile, address and tag, plus matching
 * flags, an edit distance, extension input, the cp fields and realConsumerPhoneEncrypt. No field
 * is validated or derived from another; each getter returns what the last setter or constructor
 * stored.
 */
package com.milavan.station.ocr.model;

public class OCRReceiver {
    private String receiverName;
    private String receiverMobile;
    private String address;
    private String tag;
    private String matchType;
    /**
     * Stays 0 unless the three- or eleven-argument constructor or its setter supplies it.
     */
    private int mobileRecognizeType;
    /**
     * Defaults to false; only the eleven-argument constructor or setVeryConfident sets it.
     */
    private boolean veryConfident;
    private String sourceWord;
    private int mobileEditDistance;
    private boolean isMobileMatch;
    private boolean isNameMatch;
    /**
     * Starts at -1 rather than 0, so an unset value can be told apart from index 0; check for -1
     * before using it as a position.
     */
    private int diffDigitIndex = -1;

    /**
     * mobileExt and mobileExtInputType are set only through setters; no constructor touches them.
     */
    private String mobileExt;
    private int mobileExtInputType;

    /**
     * The four cp fields are likewise set only through setters and start null.
     */
    private String cpId;
    private String cpCode;
    private String cpName;
    private String cpRecSource;

    /**
     * Set only through setters; no constructor fills them.
     */
    private String realConsumerPhoneEncrypt;
    private String mobileRecSource;
    private boolean isDesensitized;

    public OCRReceiver() {
    }

    /**
     * Leaves every field but the mobile at its default: null strings, 0, false, and -1 for
     * diffDigitIndex.
     */
    public OCRReceiver(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    /**
     * Sets name, mobile and recognize type; address, tag and every flag stay at their defaults.
     */
    public OCRReceiver(String receiverName, String receiverMobile, int mobileRecognizeType) {
        this.receiverName = receiverName;
        this.receiverMobile = receiverMobile;
        this.mobileRecognizeType = mobileRecognizeType;
    }

    /**
     * Sets name, mobile, address and tag only; matchType, the flags and the counters stay at their
     * defaults.
     */
    public OCRReceiver(String receiverName, String receiverMobile, String address, String tag) {
        this.receiverName = receiverName;
        this.receiverMobile = receiverMobile;
        this.address = address;
        this.tag = tag;
    }

    /**
     * matchType is stored along with the other given values.
     */
    public OCRReceiver(String receiverName, String receiverMobile, String address, String tag, String matchType, int mobileRecognizeType, boolean veryConfident, String sourceWord, int mobileEditDistance, boolean isMobileMatch, boolean isNameMatch) {
        // Of the basic and match fields, only diffDigitIndex is left at its default here, along
        // with the extension, cp and encrypted-phone fields.
        this.receiverName = receiverName;
        this.receiverMobile = receiverMobile;
        this.address = address;
        this.tag = tag;
        this.matchType = matchType;
        this.mobileRecognizeType = mobileRecognizeType;
        this.veryConfident = veryConfident;
        this.sourceWord = sourceWord;
        this.mobileEditDistance = mobileEditDistance;
        this.isMobileMatch = isMobileMatch;
        this.isNameMatch = isNameMatch;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    /**
     * Returns the mobile exactly as stored; the toString methods of the event and PackageInfo
     * classes concatenate it, so a null here prints as "null" there.
     */
    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public int getMobileRecognizeType() {
        return mobileRecognizeType;
    }

    public void setMobileRecognizeType(int mobileRecognizeType) {
        this.mobileRecognizeType = mobileRecognizeType;
    }

    public boolean isVeryConfident() {
        return veryConfident;
    }

    public void setVeryConfident(boolean veryConfident) {
        this.veryConfident = veryConfident;
    }

    public String getSourceWord() {
        return sourceWord;
    }

    public void setSourceWord(String sourceWord) {
        this.sourceWord = sourceWord;
    }

    public int getMobileEditDistance() {
        return mobileEditDistance;
    }

    public void setMobileEditDistance(int mobileEditDistance) {
        this.mobileEditDistance = mobileEditDistance;
    }

    public boolean isMobileMatch() {
        return isMobileMatch;
    }

    /**
     * The setter names drop the "is" prefix but still write the isMobileMatch and isNameMatch
     * fields.
     */
    public void setMobileMatch(boolean mobileMatch) {
        isMobileMatch = mobileMatch;
    }

    public boolean isNameMatch() {
        return isNameMatch;
    }

    public void setNameMatch(boolean nameMatch) {
        isNameMatch = nameMatch;
    }

    public int getDiffDigitIndex() {
        return diffDigitIndex;
    }

    public void setDiffDigitIndex(int diffDigitIndex) {
        this.diffDigitIndex = diffDigitIndex;
    }

    public String getMobileExt() {
        return mobileExt;
    }

    public void setMobileExt(String mobileExt) {
        this.mobileExt = mobileExt;
    }

    public int getMobileExtInputType() {
        return mobileExtInputType;
    }

    public void setMobileExtInputType(int mobileExtInputType) {
        this.mobileExtInputType = mobileExtInputType;
    }


    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getCpRecSource() {
        return cpRecSource;
    }

    public void setCpRecSource(String cpRecSource) {
        this.cpRecSource = cpRecSource;
    }


    public String getRealConsumerPhoneEncrypt() {
        return realConsumerPhoneEncrypt;
    }

    public void setRealConsumerPhoneEncrypt(String realConsumerPhoneEncrypt) {
        this.realConsumerPhoneEncrypt = realConsumerPhoneEncrypt;
    }

    public String getMobileRecSource() {
        return mobileRecSource;
    }

    public void setMobileRecSource(String mobileRecSource) {
        this.mobileRecSource = mobileRecSource;
    }
}
