/*
 * Rebuilds moves from their wire form and offers static builders for outgoing moves. parseMove
 * reads the move name from the second comma-separated token, createMoveByType returns a fresh
 * instance for it, and that instance parses the whole string again through its own deserialize.
 * The builders fill only payload fields, except createJoin and createLeave, which also set the
 * header userName; all other header fields keep their defaults. parseMove is reached through the
 * shared instance from getInstance, while the builders are static.
 */
package com.elvetra.cardgame.protocol.move;

import com.elvetra.cardgame.core.EventLog;

import java.util.StringTokenizer;

public class MoveFactory {
	/**
	 * Example: 'MOVE,StartGame,1_0_0,user1,room1,0,_' gives a StartGameMove with userName user1,
	 * roomName room1 and index 0. A name not listed in createMoveByType gives null and a
	 * NullPointerException at the deserialize call.
	 */
	public Move parseMove(String message) {
		// want message factory to invoke the correct parse
		StringTokenizer tokenizer = new StringTokenizer(message,",");
		// Throw away the first token
		tokenizer.nextToken();
		String moveName = tokenizer.nextToken();

		Move move = createMoveByType(moveName);
		move.deserialize(message);
		return move;
	}
	// singleton
	protected static MoveFactory instance;
	
	protected MoveFactory() {
		
	}
	
	public static MoveFactory getInstance() {
		// Created on the first call and kept in instance for every later call.
		if (instance == null)
		{
			instance = new MoveFactory();
		}
		return instance;
	}
	
	protected Move createMoveByType(String moveName) {

		Move move = null;
			// Each string must match the messageName set in the move's constructor. Being
			// protected, this method can be overridden by a subclass of MoveFactory to add types.
			if ("ChangeNumPlayers".equals(moveName)) {
				move = new ChangeNumPlayersMove();
			} else  if ("FinishGame".equals(moveName)) {
				move = new FinishGameMove();
			} else  if ("SeatOnPlace".equals(moveName)) {
				move = new SeatOnPlaceMove();
			} else  if ("StandUp".equals(moveName)) {
				move = new StandUpMove();
			} else  if ("StartGame".equals(moveName)) {
				move = new StartGameMove();
			} else  if ("Status".equals(moveName)) {
				move = new StatusMove();
			} else  if ("StopGame".equals(moveName)) {
				move = new StopGameMove();
			} else  if ("ResetScore".equals(moveName)) {
				move = new ResetScoreMove();
			} else  if ("Join".equals(moveName)) {
				move = new JoinMove();
			} else  if ("Leave".equals(moveName)) {
				move = new LeaveMove();
			} else  if ("KickUser".equals(moveName)) {
				move = new KickUserMove();
			} else  if ("Results".equals(moveName)) {
				move = new ResultsMove();
			} else  if ("UserInfo".equals(moveName)) {
				move = new UserInfoMove();
			} else  if ("DealCards".equals(moveName)) {
				move = new DealCardsMove();
			} else  if ("ModifyGame".equals(moveName)) {
				move = new ModifyGameMove();
			} else  if ("Spy".equals(moveName)) {
				move = new SpyMove();
			}
		return move;
	}
	
	public static StartGameMove createStartGame() {
		return new StartGameMove();
	}
	public static StopGameMove createStopGame() {
		return new StopGameMove();
	}
	public static KickUserMove createKickUser(String userName) {
		KickUserMove move = new KickUserMove();
		// The kicked user goes in playerName; the header userName stays unset.
		move.playerName = userName;
		return move;
	}
	public static FinishGameMove createFinishGame() {
		return new FinishGameMove();
	}
	public static SeatOnPlaceMove createSeatOnPlace(int seat) {
		SeatOnPlaceMove move = new SeatOnPlaceMove();
		move.seat = seat;
		return move;
	}
	public static StandUpMove createStandUp(int seat) {
		StandUpMove move = new StandUpMove();
		move.seat = seat;
		return move;
	}
	public static ResetScoreMove createResetScore() {
		return new ResetScoreMove();
	}
	/**
	 * type becomes placeIndex and roomName becomes the gameName payload; seatIndex stays 0, and
	 * the header roomName stays null, so it is serialized as the text null.
	 */
	public static JoinMove createJoin(String userName, String roomName,
			int type, String password) {
		JoinMove move = new JoinMove();
		move.gameName = roomName;
		move.userName = userName;
		move.placeIndex = type;
		move.password = password;
		return move;
	}
	/**
	 * roomName is stored into the header userName and userName into playerName, so the argument
	 * order and the field names do not line up.
	 */
	public static LeaveMove createLeave(String roomName, String userName) {
		LeaveMove move = new LeaveMove();
		move.userName = roomName;
		move.playerName = userName;
		return move;
	}
	public static ResultsMove createResults(boolean success, String message) {
		ResultsMove move = new ResultsMove();
		move.success = success;
		move.message = message;
		return move;
	}
	public static StatusMove createStatus(String details) {
		StatusMove move = new StatusMove();
		move.details = details;
		return move;
	}
	public static UserInfoMove createUserInfo(EventLog info) {
		UserInfoMove move = new UserInfoMove();
		// The EventLog is stored by reference, so later changes to it show in the move.
		move.info = info;
		return move;
	}
	public static DealCardsMove createDealCards() {
		return new DealCardsMove();
	}
	public static SpyMove createSpy(int spyIndex) {
		// Only spyIndex is set; counts and groups start empty, so serialize writes a count of 0
		// and no groups.
		SpyMove move = new SpyMove();
		move.spyIndex = spyIndex;
		return move;
	}
	public static ModifyGameMove createModifyGame(String key, float value) {
		ModifyGameMove move = new ModifyGameMove();
		move.key = key;
		move.value = value;
		return move;
	}

}
