/*
 * Keeps listeners of one type, without duplicates, and calls a supplied publisher for each; every
 * method takes one private lock, so adds and removes from other threads wait for a notify pass to
 * finish.
 */
package net.sytaren.baidumap.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerImp<T> implements  IListener<T> {

    private final List<T> tList = new CopyOnWriteArrayList<>();
    private final Object tListLock = new Object();

    @Override
    public void addListener(T t) {
        synchronized (tListLock) {
            // Nulls and listeners already present by equals are ignored.
            if(null != t && !tList.contains(t)) {
                tList.add(t);
            }
        }
    }
    @Override
    public void removeListener(T t) {
        synchronized (tListLock){
            tList.remove(t);
        }
    }
    public void removeAll(){
        synchronized (tListLock){
            tList.clear();
        }
    }
    public int size(){
        synchronized (tListLock){
           return tList.size();
        }
    }
    public void notifyAll(Publisher<T> publisher) {
        synchronized (tListLock) {
            // Publishers run on the caller's thread while the lock is held; a listener added
            // during the pass is not in this array and misses it.
            Object[] objects = tList.toArray();
            for (Object object : objects) {
                //noinspection unchecked
                publisher.publish((T) object);
            }
        }
    }
}
