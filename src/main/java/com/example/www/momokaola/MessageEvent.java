package com.example.www.momokaola;

/**
 * Posted on EventBus's default bus; MainActivity turns "tologin" and "needlogin" into the login
 * screen.
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
