/*
 * Declares a subclass of IELTSException with no added fields, constructors or methods.
 */
package com.fenlelio.ieltsprep.exception;

public class IELTSAppException extends IELTSException {
}
