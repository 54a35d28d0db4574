/*
 * Signals message format errors as a SystemException carrying a numeric error code. Every public
 * constructor uses CODE, -3000, while the protected ones let subclasses pass their own code.
 */
package com.landator.net;

import com.landator.SystemException;

public class MessageFormatException extends SystemException{

	private static final long serialVersionUID = -1937450406867521386L;

	public static final int CODE = -3000;
	
	protected MessageFormatException(int errorCode){
		super(errorCode);
	}
	
	protected MessageFormatException(int errorCode, String message){
		super(errorCode, message);
	}
	
	protected MessageFormatException(int errorCode, Throwable throwable){
		super(errorCode, throwable);
	}
	
	protected MessageFormatException(int errorCode, String message, Throwable throwable){
		super(errorCode, message, throwable);
	}
	
	public MessageFormatException() {
		this(CODE);
	}
	
	public MessageFormatException(String message){
		this(CODE, message);
	}
	
	public MessageFormatException(Throwable throwable){
		this(CODE, throwable);
	}
	
	public MessageFormatException(String message, Throwable throwable){
		this(CODE, message, throwable);
	}
}
