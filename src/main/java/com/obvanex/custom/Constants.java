/*
 * Holds the game state as mutable statics that every activity reads and writes, so it lasts only
 * as long as the process, and the tests set each field back by hand after every run.
 */
package com.obvanex.custom;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's shared state. g_numbers and g_flowers name the card assets, as in
 * "cards/<number>_of_<flower>.png", and list the items of R.array.card_number and card_flower in
 * the same order.
 */
public class Constants 
{
	/**
	 * Positions matter: a card is stored as an index into these arrays, so 10 is jack and 12 is
	 * king, and in g_flowers 2 is hearts.
	 */
	public static final String[] g_numbers = {"ace", "2", "3", "4", "5", "6", "7", "8", "9", "10",
			"jack", "queen", "king"};
	public static final String[] g_flowers = {"clubs", "diamonds", "hearts", "spades"};

	// Running total of points.
	public static int g_Points = 0;
	// The last five rounds, oldest first.
	public static List<MRVPointItem> g_PointsList = new ArrayList<MRVPointItem>();

	// Last round's picks, preselected on the next prediction screen.
	public static int g_was_number = 0;
	/**
	 * Both picks are indexes, 0 to 12 and 0 to 3: g_was_number 10 with g_was_flower 2 preselects
	 * jack of hearts.
	 */
	public static int g_was_flower = 0;

	// The GameScore row of the last uploaded score, highlighted on the scoreboard.
	public static String g_current_ObjectID = "";
}
