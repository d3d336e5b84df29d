package com.milavan.one.hybrid.common.utils;

import java.util.List;

/**
 * A voice text pattern: the whole-text template it matches and the rules that cut the text into
 * the local sound files to play.
 */
public class VoiceTextProBean {
    private String template;
    private List<SplitRuleListBean> splitRuleList;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public List<SplitRuleListBean> getSplitRuleList() {
        return splitRuleList;
    }

    public void setSplitRuleList(List<SplitRuleListBean> splitRuleList) {
        this.splitRuleList = splitRuleList;
    }

    /**
     * One cut: the regex of the next piece and its type ("Number" pieces are read digit by digit).
     */
    public static class SplitRuleListBean {
        private String regex;
        private String type;

        public String getRegex() {
            return regex;
        }

        public void setRegex(String regex) {
            this.regex = regex;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
