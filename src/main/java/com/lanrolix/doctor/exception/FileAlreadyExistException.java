/*
 * Checked exception that carries only a message and signals that a target file already exists.
 */
package com.lanrolix.doctor.exception;

/**
 * 文件已经存在的异常
 *
 */
public class FileAlreadyExistException extends Exception{
	private static final long serialVersionUID = 1L;

	public FileAlreadyExistException(String msg) {
		super(msg);
    }
}
