/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.evtanor.yitangyh.model;

public class UpdatePwd {}
