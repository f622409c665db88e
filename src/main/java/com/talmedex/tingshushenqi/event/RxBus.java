package com.talmedex.tingshushenqi.event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * App-wide event bus: posters and observers meet by the event's class.
 */
public class RxBus {
    private static volatile RxBus instance;
    private final PublishSubject<Object> subject = PublishSubject.create();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    /**
     * Events of the given type posted from now on.
     */
    public <T> Observable<T> observe(Class<T> eventType) {
        return subject.ofType(eventType);
    }
}
