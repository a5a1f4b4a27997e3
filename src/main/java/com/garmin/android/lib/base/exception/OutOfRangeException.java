/*
 * Checked exception for values outside an allowed range, passing message and cause straight to
 * this package's Exception.
 */
package com.garmin.android.lib.base.exception;

public class OutOfRangeException extends Exception {

	private static final long serialVersionUID = 1L;

	public OutOfRangeException( final String aMessage, final Throwable aException ) {
	    super( aMessage, aException );
	  }
	  
	  public OutOfRangeException( final Throwable aException ) {
	    super( aException );
	  }
	  
	  public OutOfRangeException( final String aMessage ) {
	    super( aMessage );
	  }
}
