/*
 * Serializable holder of two private boolean flags, false by default, with no accessors.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

public class VoiceMessage implements Serializable {
    private boolean RECEIVE;
    private boolean Status;
}
