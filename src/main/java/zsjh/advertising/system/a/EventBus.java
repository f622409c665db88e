/*
 * Process-wide event bus over one RxJava PublishSubject: posts go straight to onNext, so a
 * subscriber sees only events posted after it subscribes. Tagged posts are wrapped in Event, which
 * observeFiltered unwraps by code and payload type.
 */
package zsjh.advertising.system.a;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

public class EventBus{
    private static volatile EventBus instance;
    private final PublishSubject<Object> subject = PublishSubject.create();

    /**
     * 事件携带数据
     */
    class Event{
        int code;
        Object payload;

        public Event(int code, Object payload){
            this.code = code;
            this.payload = payload;
        }
    }

    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a half-built
     * instance.
     */
    public static EventBus getInstance(){
        if(instance == null){
            synchronized(EventBus.class){
                if(instance == null){
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }
    
    /**
     * 发送无指定事件
     */
    public void post(Object o){
        subject.onNext(o);
    }

    /**
     * 发送带有标签的事件
     */
    public void post(int eventCode, Object payload){
        Event event = new Event(eventCode, payload);
        subject.onNext(event);
    }
    
    public Observable asObservable(){
        return subject;
    }

    /**
     * 获取指定类型的事件
     */
    public <T> Observable<T> observe(Class<T> eventType){
        // Tagged posts arrive wrapped in Event, so observe(String.class) misses post(3, "x").
        return subject.ofType(eventType);
    }

    /**
     * 获取指定标签的指定类型的事件
     */
    public <T> Observable<T> observeFiltered(int eventCode, Class<T> eventType){
        // Example: post(3, "x") reaches observeFiltered(3, String.class) as "x", while
        // observeFiltered(3, Integer.class) or code 4 drops it.
        return subject.ofType(Event.class)
                .filter((Event event)->event.code == eventCode && eventType.isInstance(event.payload))
                .map((Event event)->eventType.cast(event.payload));
    }
    
}
