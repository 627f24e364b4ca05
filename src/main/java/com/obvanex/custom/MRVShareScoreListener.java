/*
 * Receives the position of a username row tapped in MRVShareScoreAdapter.
 */
package com.obvanex.custom;

public interface MRVShareScoreListener 
{
	public void sendSelectedUser(int nPosition);
}
