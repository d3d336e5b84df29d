package com.milavan.component.bean.sub.assist;

/**
 * One assistant task row of the statistics grid: its title and the router key it opens.
 */
public class AssistTaskDTO {
    private String title;
    private String redirectKey;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRedirectKey() {
        return redirectKey;
    }

    public void setRedirectKey(String redirectKey) {
        this.redirectKey = redirectKey;
    }
}
