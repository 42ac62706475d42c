/*
 * Serializable holder of two boolean flags, each false when an instance is constructed.
 */
package com.lanrolix.doctor.model;

import java.io.Serializable;

public class VoiceMessage implements Serializable{
	
	  private boolean RECEIVE;
	  private boolean Status;
	  
}
