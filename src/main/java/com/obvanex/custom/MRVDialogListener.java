package com.obvanex.custom;

public interface MRVDialogListener 
{
	/**
	 * Called with true after the user answers yes, before the global score is reset.
	 */
	public void sendDialogRequest(Boolean Yes_NO);
}
