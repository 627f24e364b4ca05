package com.obvanex.custom;

public interface MRVDialogListener 
{
	/**
	 * Called with true after the user confirms sharing, by which time the global score has already
	 * been reset.
	 */
	public void sendDialogRequest(Boolean shareScore);
}
