package com.elvetra.tablanet.controller;

import com.elvetra.cardgame.controller.BaseController;
import com.elvetra.cardgame.controller.BaseGameHandler;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.tablanet.gui.TableScene;
import com.elvetra.tablanet.moves.DropCardMove;
import com.elvetra.tablanet.moves.FirstFourCardsMove;
import com.elvetra.tablanet.moves.TablanetMoveFactory;
import com.elvetra.tablanet.moves.TakeCardsMove;

/**
 * Routes Tablanet specific moves to the MoveHandler and resyncs view state on connection changes.
 */
public class GameController extends BaseController
{
    private MoveHandler model;

    public GameController(TableScene gui)
    {
        this.model = new MoveHandler();
        this.model.getGameState().setTable(gui);
    }

    @Override
    public void onConnectionChanged()
    {
        // The game is stopped before the current seat is read, so the resent move reflects the
        // stopped state.
        model.onStopGame(null);

        TableScene controller = model.getGameState().endRound();
        int currentSeat = controller.currentSeat;

        // A negative seat means nobody is to move, so no move is created.
        if(currentSeat>=0)
        {
            model.getGameState().seatOnPlace(TablanetMoveFactory.createSeatOnPlace(currentSeat));
        }

        // The table was the game of the server that was left; on the other one it is joined afresh.
        controller.getState().clear();
        model.getGameState().setCurrentSeat(-1);
        controller.getState().update();
    }

    public MoveHandler getTablanetModel()
    {
        return model;
    }

    @Override
    public BaseGameHandler getGameHandler() {
        return getTablanetModel();
    }

    @Override
    protected void onUnhandledMove(Move move)
    {
        // Dispatch is by message name and casts to the matching move type; an unknown name is
        // ignored.
        if("DropCard".equals(move.messageName))
        {
            model.dropCard((DropCardMove) move);
        }
        else if("FirstFourCards".equals(move.messageName))
        {
            model.onFirstFourCards((FirstFourCardsMove) move);
        }
        else if("TakeCards".equals(move.messageName))
        {
            model.onTakeCards((TakeCardsMove) move);
        }
    }
}
