/*
 * Checked exception that carries a string code and a message alongside the standard Throwable
 * message. The code can be changed after construction, but the message is fixed by the constructor
 * that was used.
 */
package com.fenlelio.ieltsprep.exception;

public class IELTSException extends Exception {

	private String exceptionCode;
	private String exceptionMessage;
	
	
	public IELTSException()
	{
		super();
	}
	
	public String getExceptionCode() {
		return exceptionCode;
	}
	public String getExceptionMessage() {
		return exceptionMessage;
	}
	public void setExceptionCode(String exceptionCode) {
		this.exceptionCode = exceptionCode;
	}
	
	
	/**
	 * Passes nothing to super, so getMessage() returns null while getExceptionMessage() returns an
	 * empty string.
	 */
	public IELTSException(String exceptionCode)
	{
		super();
		this.exceptionCode = exceptionCode;
		this.exceptionMessage = "";
	}
	
	
	public IELTSException(String exceptionCode,String exceptionMessage) 
	{
		super(exceptionMessage);
		this.exceptionCode = exceptionCode;
		this.exceptionMessage = exceptionMessage;
	}
	
}
