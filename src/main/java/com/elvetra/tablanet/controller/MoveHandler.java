/*
 * Drives the client side of a Tablanet game. Each incoming move is animated by the
 * GameViewController, and its token is handed to scheduleAction with the animation's duration as
 * the delay, so the next action waits for the animation. Text messages update the table state and
 * the seat states. Takes also log a clearance notice and feed the achievement, and score resets
 * zero the ScoreResult arrays, store them and refresh the shown data. getModel records the game in
 * the stats stored with TablanetApp.keyBytes.
 */
package com.elvetra.tablanet.controller;

import com.elvetra.cardgame.controller.BaseGameHandler;
import com.elvetra.cardgame.gui.TableController;
import com.elvetra.cardgame.util.Prefs;
import com.elvetra.cardgame.model.StatsManager;
import com.elvetra.cardgame.model.StatsStore;
import com.elvetra.cardgame.protocol.ResultCode;
import com.elvetra.cardgame.protocol.local.LocalMessageFactory;
import com.elvetra.cardgame.protocol.move.ResetScoreMove;
import com.elvetra.tablanet.TablanetApp;
import com.elvetra.tablanet.achievements.ClearanceAchievement;
import com.elvetra.tablanet.gui.GameViewController;
import com.elvetra.tablanet.gui.TableScene;
import com.elvetra.tablanet.gui.TablanetClientModel;
import com.elvetra.tablanet.meld.MeldFinder;
import com.elvetra.tablanet.model.ScoreResult;
import com.elvetra.tablanet.model.StatsUpdater;
import com.elvetra.tablanet.moves.DropCardMove;
import com.elvetra.tablanet.moves.FirstFourCardsMove;
import com.elvetra.tablanet.moves.TakeCardsMove;

import java.util.Arrays;

public class MoveHandler extends BaseGameHandler
{
    private GameViewController viewController;

    public MoveHandler()
    {
        viewController = new GameViewController();
    }

    @Override
    public TableController getView() {
        return getViewController();
    }

    public GameViewController getViewController()
    {
        return viewController;
    }

    public void dropCard(DropCardMove move)
    {
        long delay = viewController.animateDrop(move);
        scheduleAction(move.token, delay);
    }

    public void onFirstFourCards(FirstFourCardsMove move)
    {
        long delay = viewController.animateFirstCards(move);
        scheduleAction(move.token, delay);
    }

    public void onTakeCards(TakeCardsMove move)
    {
        long delay = viewController.animateTake(move);
        TableScene table = viewController.getTable();

        scheduleAction(move.token, delay);

        // An empty bottom area after the take means the table was cleared, so a clearance text
        // message is serialized and logged with duration 0.
        if(table.getBottomArea().size()==0)
        {
            String msg = LocalMessageFactory.createTextMessage(ResultCode.CLEARANCE.clientAction,
                    ResultCode.CLEARANCE.messageKey).serialize();
            TablanetApp.logWithDuration(msg, 0);
        }

        // Only takes by the seat this client occupies count toward the clearance achievement;
        // move.column is the seat that took.
        if(move.column == table.currentSeat)
        {
            ClearanceAchievement achievement = TablanetApp.getRegistry().getAchievement();

            achievement.recordTakeHand();
        }
    }

    @Override
    protected void handleMessage(String message)
    {
        viewController.getTable().getState().applyMessage(message);
        // Seat states are refreshed after every applied message so they follow the new table
        // state.
        refreshSeatStates();
    }

    @Override
    protected StatsStore getModel()
    {
        TablanetClientModel state = viewController.getTable().getState();
        int gameType;

        // 2 outside single player, otherwise 0 for two players and 1 for four players
        if(!TablanetApp.getApp().singlePlayer)
        {
            gameType = 2;
        }
        else if(state.numPlayers==2)
        {
            gameType = 0;
        }
        else
        {
            gameType = 1;
        }

        // The team index comes from MeldFinder for the player count and this client's seat, so the
        // stats are kept for that team.
        int mySeat = viewController.getCurrentSeat();
        int myTeam = MeldFinder.getTeamIndex(state.numPlayers, mySeat);

        // Stats are loaded, updated and saved back on each call: outside single player through
        // onRoundEnd with the multiplayer rating, otherwise through onRoundStart with the game
        // type, e.g. 1 for a four player single player game.
        StatsUpdater registry = StatsManager.loadStats(TablanetApp.getApp(), StatsUpdater.class, TablanetApp.keyBytes);

        if(gameType == 2)
        {
            registry.onRoundEnd(state.multiplayerRating, myTeam, state);
        }
        else
        {
            registry.onRoundStart(gameType, myTeam, state);
        }

        StatsManager.save(TablanetApp.getApp(), registry, TablanetApp.keyBytes);

        return registry;
    }

    @Override
    public void onResetScore(ResetScoreMove move)
    {
        viewController.onScoreReset(move);

        ScoreResult score = viewController.getTable().getState().getScoreResult();

        // Current, last and total values are cleared here; the game state resets through
        // onScoreReset first.
        Arrays.fill(score.currentLetters, 0);
        Arrays.fill(score.currentScores, 0);

        Arrays.fill(score.totalScores, 0);
        Arrays.fill(score.lastLetters, 0);
        Arrays.fill(score.lastScores, 0);

        // The zeroed scores are written through Prefs.save, so the stored state matches the
        // cleared arrays.
        Prefs.save(score.saveState());
        // The visible page shows the zeroed scores at once.
        TablanetApp.getGameData().refresh();

        // A score reset text message is logged with duration 0 once the zeroed state is saved.
        String msg = LocalMessageFactory.createTextMessage(ResultCode.SCORE_RESETED.clientAction,
                ResultCode.SCORE_RESETED.messageKey).serialize();
        TablanetApp.logWithDuration(msg, 0);
    }
}
