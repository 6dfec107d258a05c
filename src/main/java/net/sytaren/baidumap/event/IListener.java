/*
 * Contract for registering and unregistering listeners of type T.
 */
package net.sytaren.baidumap.event;

public interface IListener<T> {
    void addListener(T t);

    void removeListener(T t);
}
