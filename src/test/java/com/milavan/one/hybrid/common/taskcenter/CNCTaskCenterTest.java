package com.milavan.one.hybrid.common.taskcenter;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNCTaskCenterTest {

    // the center keeps executors weakly; the test holds them
    private final List<CNCTaskExecutor> executors = new ArrayList<>();

    private static CNCTask<Object> task(String name) {
        CNCTask<Object> task = new CNCTask<>();
        task.setTaskName(name);
        return task;
    }

    private static CNCTaskExecutor executor(final String name, final List<String> ran) {
        return new CNCTaskExecutor() {
            @Override
            public void doTask() {
                ran.add(name);
            }

            @Override
            public String getTaskName() {
                return name;
            }
        };
    }

    @Test
    public void refreshRunsExecutorsOfSentTasksAndPagesConsumeThem() {
        CNCTaskCenter center = CNCTaskCenter.getInstance();
        center.clearTaskExecutor();
        List<String> ran = new ArrayList<>();
        executors.add(executor("print", ran));
        executors.add(executor("sync", ran));
        for (CNCTaskExecutor executor : executors) {
            center.registerTaskExecutor(executor);
        }

        CNCTask<Object> first = task("print");
        center.refreshTasks(new ArrayList<CNCTask>(Arrays.asList(first, task("print"), task("other"))));

        assertEquals(Arrays.asList("print", "print"), ran);
        assertSame(first, center.getTask("print"));
        center.removeTask("print");
        assertNull(center.getTask("print"));
        assertEquals("other", center.getTask("other").getTaskName());

        center.refreshTasks(null);
        assertNull(center.getTask("other"));
    }
}
