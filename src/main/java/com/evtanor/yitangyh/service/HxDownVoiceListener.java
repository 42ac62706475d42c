/*
 * Declares an empty class with no fields or methods.
 */
package com.evtanor.yitangyh.service;

public class HxDownVoiceListener  {
}
