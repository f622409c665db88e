package zsjh.advertising.system.a;

import a.a.m.c_2;
import a.a.x;

public class EventBus{
    private static volatile EventBus instance;
    private final c_2<Object> subject = c_2.P();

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
        subject.a_(o);
    }

    /**
     * 发送带有标签的事件
     */
    public void post(int eventCode, Object payload){
        Event event = new Event(eventCode, payload);
        subject.a_(event);
    }
    
    public x asObservable(){
        return subject;
    }

    /**
     * 获取指定类型的事件
     */
    public <T> x<T> observe(Class<T> eventType){
        return subject.b(eventType);
    }

    /**
     * 获取指定标签的指定类型的事件
     */
    public <T> x<T> observeFiltered(int eventCode, Class<T> eventType){
        return subject.b(Event.class)
                .c((Event event)->event.code == eventCode && eventType.isInstance(event.payload))
                .o((Event event)->event.payload);
    }
    
}
