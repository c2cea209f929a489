/*
 * Routes client events for the Tablanet table into a MoveHandler, which owns the
 * GameViewController bound to the TableScene given at construction. Moves the base controller
 * leaves unhandled are dispatched by message name to the handler, and a connection change stops
 * the game, gives up the held seat and empties the table state.
 */
package com.elvetra.tablanet.controller;

import com.elvetra.cardgame.controller.BaseController;
import com.elvetra.cardgame.controller.BaseGameHandler;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.tablanet.gui.TableScene;
import com.elvetra.tablanet.moves.DropCardMove;
import com.elvetra.tablanet.moves.FirstFourCardsMove;
import com.elvetra.tablanet.moves.TablanetMoveFactory;
import com.elvetra.tablanet.moves.TakeCardsMove;

public class GameController extends BaseController
{
    private MoveHandler handler;

    public GameController(TableScene gui)
    {
        this.handler = new MoveHandler();
        this.handler.getViewController().setTable(gui);
    }

    @Override
    public void onConnectionChanged()
    {
        handler.onStopGame(null);

        TableScene table = handler.getViewController().getTable();
        int currentSeat = table.currentSeat;

        // currentSeat is -1 when no seat is held, so only a held seat gets a seat move built from
        // its number, before the state is cleared.
        if(currentSeat>=0)
        {
            handler.getViewController().seatOnPlace(TablanetMoveFactory.createSeatOnPlace(currentSeat));
        }

        // The table was the game of the server that was left; on the other one it is joined afresh.
        table.getState().clear();
        // The seat is reset to -1 before update, so the refreshed table shows no seat as held.
        handler.getViewController().setCurrentSeat(-1);
        table.getState().update();
    }

    public MoveHandler getMoveHandler()
    {
        return handler;
    }

    @Override
    public BaseGameHandler getGameHandler() {
        return getMoveHandler();
    }

    @Override
    protected void onUnhandledMove(Move move)
    {
        // Dispatch goes by message name; each cast assumes the move object matches its name, and
        // any other name is ignored.
        if("DropCard".equals(move.messageName))
        {
            handler.dropCard((DropCardMove) move);
        }
        else if("FirstFourCards".equals(move.messageName))
        {
            handler.onFirstFourCards((FirstFourCardsMove) move);
        }
        else if("TakeCards".equals(move.messageName))
        {
            handler.onTakeCards((TakeCardsMove) move);
        }
    }
}
