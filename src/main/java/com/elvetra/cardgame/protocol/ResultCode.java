/*
 * Lists the outcomes a server reply can carry; each constant pairs a success flag with a client
 * action and a message key, and ResultMessage sends the constant's name, which valueOf reads back,
 * so renaming a constant changes the wire format.
 */
package com.elvetra.cardgame.protocol;

public enum ResultCode {
	SUCCESS(true,       "",                    ""),
	/**
	 * The successful codes after SUCCESS carry the literal text "null" as client action, SUCCESS
	 * has empty strings, and every failure uses "alert".
	 */
	CLEARANCE(true,     "null",                "clearance"), 
	GAME_STARTED(true,  "null",                "game_started"),
	SCORE_RESETED(true, "null",                "score_reseted"),
 
	ILLEAGAL_TAKE(false,      "alert",         "illegal_take"), 
	ILLEAGAL_MOVE(false,      "alert",         "illegal_move"),
	NOT_YOUR_TURN(false,      "alert",         "not_your_turn"),
	/**
	 * Shares the message key of ILLEAGAL_MOVE, so the two cannot be told apart by key alone.
	 */
	CARD_NOT_IN_HAND(false,   "alert",         "illegal_move"), 
	GAME_NOT_STARTED(false,   "alert",         "game_not_started"),
	GAME_ALREADY_STARTED(false,"alert",        "game_already_started"),     
	PLACE_ALREADY_TAKEN(false,"alert",         "place_already_taken"),
	ALREADY_HAS_NUM_PLAYERS( false ,"alert",   "num_players_already_set"),
    NOT_OPERATOR(false,       "alert",         "you_are_not_operator"),
	SERVER_FULL(false,        "alert",         "server_is_full"),
	GAME_DOES_NOT_EXISTS( false ,"alert",      "game_does_not_exists"),
    ACCESS_DENIED(false, "alert",      "access_denied"),
	ERROR(false,              "alert",         "error"),
	ERROR_FRAUD(false,        "alert",         "error_fraud")	;
	
	public boolean success;
	public String clientAction;
	public String messageKey;
	
	private ResultCode(boolean success, String clientAction, String messageKey)
	{
		this.success = success;
		this.clientAction = clientAction;
		this.messageKey = messageKey;
	}
}
