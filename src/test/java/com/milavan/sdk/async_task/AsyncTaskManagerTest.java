package com.milavan.sdk.async_task;

import android.app.Application;

import com.milavan.sdk.async_task.model.TaskContract;
import com.milavan.sdk.async_task.model.TaskStatusModel;
import com.milavan.sdk.async_task.obervers.TaskStatusObserver;
import com.milavan.sdk.async_task.store.TaskDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class AsyncTaskManagerTest {

    @Test
    public void storedTasksRunThenFinishedLeaveAndFailedStayCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final AsyncTaskManager manager = AsyncTaskManager.getInstance(app);
        manager.init("u1");
        final List<String> ran = new CopyOnWriteArrayList<>();
        manager.registerTaskExtension("upload", new ITaskExtension() {
            @Override
            public ITask getTask(final TaskContract.TaskModel model) {
                return new ITask(model) {
                    @Override
                    public void run(Callback callback) {
                        // the executor ends a batch when its queue is empty: keep both stored tasks in one batch
                        for (int i = 0; i < 500 && manager.getRunningTasksByTaskGroup("reports").isEmpty()
                                && "good".equals(model.extension); i++) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                        ran.add(model.extension);
                        if ("bad".equals(model.extension)) {
                            callback.onFailed(new Exception("server refused"));
                        } else {
                            callback.onSuccess();
                        }
                    }
                };
            }
        });
        final CountDownLatch finished = new CountDownLatch(1);
        final AtomicReference<TaskStatusModel> result = new AtomicReference<>();
        manager.addObserver(new TaskStatusObserver() {
            @Override
            public void onTaskStatusChange(TaskStatusModel model) {
                if ("finish".equals(model.status)) {
                    result.set(model);
                    finished.countDown();
                }
            }
        });

        manager.addTask(task("good"));
        manager.addTask(task("bad"));
        manager.start();

        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("good", "bad"), ran);
        assertEquals(1, result.get().finishTaskList.size());
        assertEquals(1, result.get().failedTaskList.size());
        List<TaskContract.TaskModel> left = TaskDbHelper.getInstance(app).getTasksByTaskGroup("reports", "u1");
        assertEquals(1, left.size());
        assertEquals("bad", left.get(0).extension);
        assertEquals(1, left.get(0).failTimes);
    }

    private static TaskContract.TaskModel task(String extension) {
        TaskContract.TaskModel model = new TaskContract.TaskModel();
        model.taskType = "upload";
        model.taskGroup = "reports";
        model.extension = extension;
        return model;
    }
}
