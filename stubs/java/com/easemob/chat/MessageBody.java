// Stand-in for the Easemob chat SDK 2.x, written for this app: common base of the message
// bodies kept by the in-memory stand-in chat manager.
package com.easemob.chat;

public abstract class MessageBody {
}
