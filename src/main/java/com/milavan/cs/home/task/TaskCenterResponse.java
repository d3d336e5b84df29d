/*
 * Carries the task-center reply as a serializable list of CNCTask commands with a plain getter.
 */
package com.milavan.cs.home.task;

import com.milavan.one.hybrid.common.taskcenter.CNCTask;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskCenterResponse implements Serializable {

    public ArrayList<CNCTask> commands;

    public ArrayList<CNCTask> getCommands() {
        return commands;
    }

}
