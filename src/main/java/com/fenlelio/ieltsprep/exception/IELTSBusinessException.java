/*
 * Checked subtype of IELTSException that forwards either no arguments, or a code and a message,
 * unchanged to the parent constructors.
 */
package com.fenlelio.ieltsprep.exception;

public class IELTSBusinessException extends IELTSException {

	public IELTSBusinessException()
	{
		super();
	}
	
	
	public IELTSBusinessException(String exceptionCode,String exceptionMessage) 
	{
		super(exceptionCode, exceptionMessage);
	}
	
}
