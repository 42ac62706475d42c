/*
 * Checked exception that only carries a caller-supplied message, so callers must catch or declare
 * it.
 */
package com.evtanor.yitangyh.exception;

/**
 * @类名: FileAlreadyExistException.java
 * @描述：filePath已经存在
 */
public class FileAlreadyExistException extends Exception{

	private static final long serialVersionUID = 1L;

	public FileAlreadyExistException(String msg) {
		super(msg);
	}

}
