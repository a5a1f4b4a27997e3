/*
 * Base checked exception for this package; its name hides java.lang.Exception for unqualified uses
 * inside the package.
 */
package com.garmin.android.lib.base.exception;

public class Exception extends java.lang.Exception {

	private static final long serialVersionUID = 1L;

	public Exception( final String aMessage, final Throwable aException ) {
	    super( aMessage, aException );
	  }
	  
	  public Exception( final Throwable aException ) {
	    super( aException );
	  }
	  
	  public Exception( final String aMessage ) {
	    super( aMessage );
	  }
}
