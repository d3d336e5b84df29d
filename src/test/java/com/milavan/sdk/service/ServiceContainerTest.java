package com.milavan.sdk.service;

import android.app.Application;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.milavan.sdk.service.container.common.LaunchType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class ServiceContainerTest {

    @Test
    public void registeredServiceIsCreatedOnceForSingleAndAnewForStandard() {
        ServiceContainer.attachApplicationContext(RuntimeEnvironment.getApplication());
        ServiceContainer container = ServiceContainer.getInstance();

        container.registerService(List.class.getName(), ArrayList.class);
        Object single = container.getService(List.class);
        assertTrue(single instanceof ArrayList);
        assertSame(single, container.getService(List.class));

        container.registerService(AbstractList.class.getName(), LinkedList.class.getName(), LaunchType.Standard);
        Object first = container.getService(AbstractList.class);
        assertTrue(first instanceof LinkedList);
        assertNotSame(first, container.getService(AbstractList.class));
    }
}
