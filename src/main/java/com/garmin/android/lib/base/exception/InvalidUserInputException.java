/*
 * Checked exception for rejected user input; the unqualified superclass resolves to this package's
 * Exception.
 */
package com.garmin.android.lib.base.exception;

public class InvalidUserInputException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidUserInputException( final String aMessage, final Throwable aException ) {
	    super( aMessage, aException );
	  }
	  
	  public InvalidUserInputException( final Throwable aException ) {
	    super( aException );
	  }
	  
	  public InvalidUserInputException( final String aMessage ) {
	    super( aMessage );
	  }
}
