/*
 * Unchecked exception that carries an integer error code alongside the usual message and cause;
 * each shorter constructor passes null for whichever of those it omits.
 */
package com.landator;

/**
 * 系统异常基类，带错误码
 */
public class SystemException extends RuntimeException{

	private static final long serialVersionUID = 1L;

	/**
	 * Set once at construction and exposed only through getErrorCode.
	 */
	private final int errorCode;
	
	public SystemException(int errorCode){
		this(errorCode, null, null);
	}
	
	public SystemException(int errorCode, String message){
		this(errorCode, message, null);
	}
	
	public SystemException(int errorCode, Throwable throwable){
		this(errorCode, null, throwable);
	}
	
	public SystemException(int errorCode, String message, Throwable throwable){
		super(message, throwable);
		this.errorCode = errorCode;
	}
	
	public int getErrorCode(){
		return errorCode;
	}
}
