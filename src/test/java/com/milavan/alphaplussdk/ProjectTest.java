package com.milavan.alphaplussdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProjectTest {

    @Test
    public void aThrowingTaskStillLetsItsSuccessorRunAndTheProjectFinish() {
        final List<String> seen = new ArrayList<>();
        Project project = new Project.Builder().withTaskCreator(new ITaskCreator() {
            @Override
            public Task createTask(final String name) {
                return new AbsTask(name) {
                    @Override
                    public void run() {
                        seen.add(name);
                        if ("A".equals(name)) {
                            throw new IllegalStateException("A fails");
                        }
                    }
                };
            }
        }).setOnProjectExecuteListener(new OnProjectExecuteListener() {
            @Override public void onProjectStart() { }
            @Override public void onTaskFinish(String taskName) { }
            @Override public void onProjectFinish() { seen.add("finished"); }
        }).add("A").add("B").after("A").create();

        project.start(Runnable::run, null);

        assertEquals("[A, B, finished]", seen.toString());
    }
}
