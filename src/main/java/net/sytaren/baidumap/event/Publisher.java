package net.sytaren.baidumap.event;

/**
 * Delivers one event to one listener of a ListenerImp.
 */
public interface Publisher<T> {
    void publish(T t);
}
