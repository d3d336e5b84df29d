package me.drakeet.mailotto;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Mailotto's Mailbox: delivers each posted mail, on the main thread, to the
 * @OnMailReceived methods of every object at home whose class is the mail's receiver class. A
 * mail with no receiver at home waits until one comes home (atHome) and is then delivered once.
 */
public class Mailbox {
    private static final Mailbox INSTANCE = new Mailbox();

    private final List<Object> residents = new ArrayList<Object>();
    private final List<Mail> waiting = new ArrayList<Mail>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static Mailbox getInstance() {
        return INSTANCE;
    }

    public void atHome(final Object receiver) {
        List<Mail> toDeliver = new ArrayList<Mail>();
        synchronized (this) {
            if (!residents.contains(receiver)) {
                residents.add(receiver);
            }
            for (Iterator<Mail> it = waiting.iterator(); it.hasNext(); ) {
                Mail mail = it.next();
                if (mail.to == receiver.getClass()) {
                    toDeliver.add(mail);
                    it.remove();
                }
            }
        }
        for (Mail mail : toDeliver) {
            deliver(receiver, mail);
        }
    }

    public synchronized void leave(Object receiver) {
        residents.remove(receiver);
    }

    public void post(final Mail mail) {
        List<Object> receivers = new ArrayList<Object>();
        synchronized (this) {
            for (Object r : residents) {
                if (r.getClass() == mail.to) {
                    receivers.add(r);
                }
            }
            if (receivers.isEmpty()) {
                waiting.add(mail);
                return;
            }
        }
        for (Object r : receivers) {
            deliver(r, mail);
        }
    }

    private void deliver(final Object receiver, final Mail mail) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Method m : c.getDeclaredMethods()) {
                        Class<?>[] params = m.getParameterTypes();
                        if (m.isAnnotationPresent(OnMailReceived.class) && params.length == 1
                                && params[0].isInstance(mail)) {
                            try {
                                m.setAccessible(true);
                                m.invoke(receiver, mail);
                            } catch (Exception e) {
                                throw new RuntimeException("Mail delivery to " + m + " failed", e);
                            }
                        }
                    }
                }
            }
        });
    }
}
