package com.elvetra.tablanet.moves;

import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.cardgame.protocol.move.TimeoutMove;

public class TablanetMoveFactory extends com.elvetra.cardgame.protocol.move.MoveFactory {

	// Registers this factory as the shared instance when the class is loaded.
	static {
		getInstance();
	}

	TablanetMoveFactory() {}

	@Override
	protected Move createMoveByType(String type) {
		// Unknown type names fall through to the base factory, so generic moves still parse here.
		if ("DropCard".equals(type))
			return new DropCardMove();
		else if ("FirstFourCards".equals(type))
			return new FirstFourCardsMove();
		else if ("TakeCards".equals(type))
			return new TakeCardsMove();
		else
			return super.createMoveByType(type);
	}

	public static com.elvetra.cardgame.protocol.move.MoveFactory getInstance() {
		// Not synchronized, so two threads calling first could each create a factory. A base factory
		// made first is replaced, since it cannot parse the Tablanet moves.
		if (!(instance instanceof TablanetMoveFactory))
			instance = new TablanetMoveFactory();
		return instance;
	}

	public static FirstFourCardsMove newFirstFourCardsMove() {
        return new FirstFourCardsMove();
    }

	/**
	 * Server-internal: the seat ran out of time.
	 */
	public static TimeoutMove newTimeoutMove(int seat) {
		TimeoutMove move = new TimeoutMove();
		move.column = seat;
		return move;
	}
}
