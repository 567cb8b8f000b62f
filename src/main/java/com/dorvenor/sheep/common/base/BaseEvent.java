/*
 * An EventBus message: a type number that subscribers switch on, and an optional payload.
 */
package com.dorvenor.sheep.common.base;

public class BaseEvent {

    private int eventType;//事件类型
    private Object data;//事件数据

    public BaseEvent() {
    }

    public BaseEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
