/*
 * Mutable bean that carries two lists of PromptVo, a last-question string, an NlsToken, a list of
 * AssistPromptExtra entries, an integer version and an input hint. Plain getters and setters store
 * and return each value as given, with no checks. Every field is null until set, so readers must
 * handle values that were never filled. The lists are kept by reference, so changes a caller makes
 * through a returned list are seen by every holder of it.
 */
package com.milavan.component.bean.sub.assist;

import java.util.List;

public class AssistHomeVo {

    /**
     * Both prompt lists share the PromptVo type; nothing here tells them apart beyond which setter
     * filled them.
     */
    private List<PromptVo> sysPromptDTOList;

    private List<PromptVo> featurePromptDTOList;

    private String lastQuestion;

    private NlsToken tokenResponse;

    private List<AssistPromptExtra> promptExtraInfoList;

    /**
     * Boxed Integer, so an unset version reads as null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer copilotVersion;

    private String inputHint; // 空态默认输入文案

    public List<PromptVo> getSysPromptDTOList() {
        return sysPromptDTOList;
    }

    public void setSysPromptDTOList(List<PromptVo> sysPromptDTOList) {
        this.sysPromptDTOList = sysPromptDTOList;
    }

    public List<PromptVo> getFeaturePromptDTOList() {
        return featurePromptDTOList;
    }

    public void setFeaturePromptDTOList(List<PromptVo> featurePromptDTOList) {
        this.featurePromptDTOList = featurePromptDTOList;
    }

    public String getLastQuestion() {
        return lastQuestion;
    }

    public void setLastQuestion(String lastQuestion) {
        this.lastQuestion = lastQuestion;
    }

    public NlsToken getTokenResponse() {
        return tokenResponse;
    }

    public void setTokenResponse(NlsToken tokenResponse) {
        this.tokenResponse = tokenResponse;
    }

    public List<AssistPromptExtra> getPromptExtraInfoList() {
        return promptExtraInfoList;
    }

    public void setPromptExtraInfoList(List<AssistPromptExtra> promptExtraInfoList) {
        this.promptExtraInfoList = promptExtraInfoList;
    }

    public Integer getCopilotVersion() {
        return copilotVersion;
    }

    public void setCopilotVersion(Integer copilotVersion) {
        this.copilotVersion = copilotVersion;
    }

    public String getInputHint() {
        return inputHint;
    }

    public void setInputHint(String inputHint) {
        this.inputHint = inputHint;
    }

}
