// Stand-in for the Easemob chat SDK 2.x, written for this app: the checked exception thrown by
// the stand-in chat and contact managers when a request is invalid (no server errors here).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    private static final long serialVersionUID = 1L;

    public EaseMobException() {
        super();
    }

    public EaseMobException(String message) {
        super(message);
    }
}
