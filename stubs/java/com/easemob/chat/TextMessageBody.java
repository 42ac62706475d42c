// Stand-in for the Easemob chat SDK 2.x, written for this app: a text body for messages kept in
// memory by the stand-in chat manager.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
