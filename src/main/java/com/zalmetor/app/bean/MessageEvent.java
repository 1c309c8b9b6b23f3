/*
 * Immutable carrier of one string posted between components on the EventBus.
 */
package com.zalmetor.app.bean;

/**
 * EventBus 消息
 */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
