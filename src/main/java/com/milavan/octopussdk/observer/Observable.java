package com.milavan.octopussdk.observer;

/**
 * Registration and broadcast contract implemented by AbsObservable.
 */
public interface Observable {

    /**
     * 注册观察者
     * @param observer
     */
    void registerObserver(Observer observer);

    /**
     * 移除观察者
     * @param observer
     */
    void removeObserver(Observer observer);

    /**
     * 通知观察者
     */
    void notifyObserver();
}
