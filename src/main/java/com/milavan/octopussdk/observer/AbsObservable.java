/*
 * Base for a subject that keeps one current message and a lazily created list of observers.
 * setMessage only stores the message; delivery happens on notifyObserver, which does nothing while
 * there are no observers or no message yet.
 */
package com.milavan.octopussdk.observer;

import com.milavan.octopussdk.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsObservable<IMessage> implements Observable {
    private List<Observer<IMessage>> list;

    private IMessage message;

    /**
     * 设置目标对象变更事件
     * @param message
     */
    public void setMessage(IMessage message) {
        this.message = message;
    }

    @Override
    public void registerObserver(Observer observer) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Registering an observer a second time is ignored, so each observer is updated once per
        // notify.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    @Override
    public void removeObserver(Observer observer) {
        if (list == null) {
            return;
        }
        if (list.contains(observer)) {
            list.remove(observer);
        }
    }

    @Override
    public void notifyObserver() {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        if (message == null) {
            return;
        }
        for (Observer<IMessage> observer : list) {
            observer.update(message);
        }
    }

}
