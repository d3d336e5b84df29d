package com.milavan.wireless.task;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.alphaplussdk.ITaskCreator;
import com.milavan.alphaplussdk.Project;
import com.milavan.alphaplussdk.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class BootManagerTest {

    @Test
    public void startAndWaitRunsTasksAndLaterWaitersAreCalledAtOnce() {
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        Project.Builder builder = new Project.Builder().withTaskCreator(new ITaskCreator() {
            @Override
            public Task createTask(final String name) {
                return new CNTask(name, false) {
                    @Override
                    public void doTask() {
                        ran.add(name);
                        if ("BootFailing".equals(name)) {
                            throw new IllegalStateException("task failure is swallowed");
                        }
                    }
                };
            }
        });
        builder.add("BootFailing").add("BootSdk").after("BootFailing");

        BootManager boot = BootManager.getInstance();
        assertFalse(boot.isInited("BootSdk"));
        boot.startAndWait(RuntimeEnvironment.getApplication(), builder, "BootSdk", 10_000L);

        assertTrue(boot.isInited("BootFailing"));
        assertTrue(boot.isInited("BootSdk"));
        assertEquals(ran.toString(), "[BootFailing, BootSdk]");

        final List<String> called = new ArrayList<>();
        boot.waitEventInitAndGo("BootSdk", new Action<String>() {
            @Override
            public void onAction(String s) {
                called.add(s);
            }
        });
        assertEquals(Collections.singletonList("BootSdk"), called);
    }
}
