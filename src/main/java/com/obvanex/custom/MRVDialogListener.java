package com.obvanex.custom;

public interface MRVDialogListener 
{
	/**
	 * Called with true after the user confirms sharing, before the global score is reset.
	 */
	public void sendDialogRequest(Boolean shareScore);
}
