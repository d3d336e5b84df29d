/*
 * Bean holding a list of Taking items and a list of strings. Its getters and setters store and
 * return the given lists as they are, and both stay null until set.
 */
package com.milavan.component.bean.sub.assist;

import com.milavan.component.itemview.data.Taking;

import java.util.List;

public class AssistVO {

    private List<Taking> taskList;
    private List<String> sourceWord;

    public List<String> getSourceWord() {
        return sourceWord;
    }

    public void setSourceWord(List<String> sourceWord) {
        this.sourceWord = sourceWord;
    }

    public List<Taking> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<Taking> taskList) {
        this.taskList = taskList;
    }
}
