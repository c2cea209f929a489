/*
 * Server side rules of Tablanet over a MatchModel that holds the deck, the table, one hand per
 * seat and two team piles. A game moves through phases: startGame shuffles the full card set into
 * the deck, transferFirstCards lays four cards on the table, dealCards gives six cards to each
 * playing seat, and then drop and take alternate turns through updateTurn until hands and deck are
 * empty. Each action checks its phase and the mover's seat and reports the outcome as a
 * ResultMessage code. Takes move cards to the taker's team pile and keep running points, and
 * scoreRound turns piles and clearances into last and total scores.
 */
package com.elvetra.tablanet.meld;

import com.elvetra.cardgame.game.GameModel;
import com.elvetra.cardgame.model.Card;
import com.elvetra.cardgame.model.CardList;
import com.elvetra.cardgame.model.Game;
import com.elvetra.cardgame.model.Hand;
import com.elvetra.cardgame.protocol.ResultCode;
import com.elvetra.cardgame.protocol.ResultMessage;
import com.elvetra.cardgame.protocol.move.StartGameMove;
import com.elvetra.tablanet.model.GameState;
import com.elvetra.tablanet.model.MatchModel;
import com.elvetra.tablanet.model.ScoreResult;
import com.elvetra.tablanet.model.TablaRules;
import com.elvetra.tablanet.moves.DropCardMove;
import com.elvetra.tablanet.moves.TakeCardsMove;

import java.util.ArrayList;
import java.util.List;

public class GameRules extends GameModel
{
    private MatchModel state;

    public GameRules()
    {
        this.state = new MatchModel();

        // Every seat index below Game.MAX_PLAYERS gets a Hand up front; the two team piles start
        // empty.
        for(int i = 0; i < Game.MAX_PLAYERS; ++i)
        {
            this.state.hands[i] = new Hand(true);
        }

        this.state.teams[0] = new CardList();
        this.state.teams[1] = new CardList();
    }

    public MatchModel getState()
    {
        return state;
    }

    public ResultMessage transferFirstCards()
    {
        if(isInPhase(GameState.WAIT_TRANSFER_FRIST_CARDS))
        {
            // The four cards come from the front of the deck list; if the deck runs out, the call
            // returns an error and the phase stays unchanged.
            for(int i = 0; i < 4; ++i)
            {
                if(state.deck.cards.size()==0)
                {
                    return new ResultMessage(ResultCode.ERROR, "cards for deal is empty");
                }

                TablaRules.moveCard(state.deck, state.table, state.deck.cards.get(0));
            }

            state.getState().phase = GameState.WAIT_DEALING;

            return new ResultMessage(ResultCode.SUCCESS);
        }

        return new ResultMessage(ResultCode.ERROR);
    }

    @Override
    public ResultMessage startGame(StartGameMove move)
    {
        if(state.getState().isPlaying())
        {
            return new ResultMessage(ResultCode.GAME_ALREADY_STARTED);
        }
        else
        {
            // After initialization the deck is refilled from the full card set and shuffled, and
            // this round's points and letters are zeroed; totals and last-round scores are kept.
            TablaRules.initializeGame(state);
            state.deck.cards.addAll(state.allCards.cards);
            TablaRules.shuffle(state.deck.cards);
            state.getState().currentSeat = MeldFinder.getNextSeat(state);
            state.getState().firstSeat = MeldFinder.getNextSeat(state);

            for(int i = 0; i < 2; ++i)
            {
                state.getScores().currentScores[i] = 0;
                state.getScores().currentLetters[i] = 0;
            }

            state.getState().phase = GameState.WAIT_TRANSFER_FRIST_CARDS;

            return new ResultMessage(ResultCode.GAME_STARTED);
        }
    }

    @Override
    protected ResultMessage stopGame(boolean conceded)
    {
        if(!state.getState().isPlaying())
        {
            return new ResultMessage(ResultCode.GAME_NOT_STARTED);
        }
        else
        {
            // Only a conceded stop scores the round, and scoring runs before clearRound because
            // clearing moves the team piles back to the deck.
            if(conceded)
            {
                scoreRound();
            }

            clearRound();
            state.getState().phase = GameState.FINISHED;

            return new ResultMessage(ResultCode.SUCCESS);
        }
    }

    @Override
    protected void clearRound()
    {
        super.clearRound();

        for(int i = 0; i < 2; ++i)
        {
            // Each team pile is emptied card by card from its front into the deck.
            while(!state.teams[i].cards.isEmpty())
            {
                TablaRules.moveCard(state.teams[i], state.deck, state.teams[i].cards.get(0));
            }
        }
    }

    @Override
    public Game getModel() {
        return getState();
    }

    public ResultMessage drop(DropCardMove move)
    {
        int seat = move.column;
        Card card = state.allCards.getCard(move.card);

        // Checks run in a fixed order: a seat outside 0 to 3 or without a hand counts as fraud
        // before phase, turn and card ownership are checked, and only the first failing rule is
        // reported.
        if(seat<0 || seat>3 || state.hands[seat]==null)
        {
            return new ResultMessage(ResultCode.ERROR_FRAUD);
        }
        else if(!isInPhase(GameState.WAIT_FOR_MOVE))
        {
            return new ResultMessage(ResultCode.ERROR);
        }
        else if(state.getState().currentSeat != seat)
        {
            return new ResultMessage(ResultCode.NOT_YOUR_TURN);
        }
        else if(!state.hands[seat].cards.cards.contains(card))
        {
            return new ResultMessage(ResultCode.CARD_NOT_IN_HAND);
        }
        else
        {
            // The dropped card is laid on the table and the turn passes on.
            TablaRules.moveCard(state.hands[seat].cards, state.table, card);
            updateTurn();

            return new ResultMessage(ResultCode.SUCCESS);
        }
    }

    public ResultMessage take(TakeCardsMove move)
    {
        int seat = move.column;
        Card playing = state.allCards.getCard(move.player);
        List<List<Card>> melds = TablaRules.toCardLists(state.allCards, move.groups);

        if(seat<0 || seat>3 || state.hands[seat]==null)
        {
            return new ResultMessage(ResultCode.ERROR_FRAUD);
        }
        else if(!isInPhase(GameState.WAIT_FOR_MOVE))
        {
            return new ResultMessage(ResultCode.ERROR);
        }
        else if(state.getState().currentSeat != seat)
        {
            return new ResultMessage(ResultCode.NOT_YOUR_TURN);
        }
        else if(!state.hands[seat].cards.cards.contains(playing))
        {
            return new ResultMessage(ResultCode.CARD_NOT_IN_HAND);
        }
        else if(!MeldFinder.cardsContainedIn(melds, state.table.cards))
        {
            return new ResultMessage(ResultCode.ILLEAGAL_TAKE);
        }
        else if(!MeldFinder.hasValidMeld(playing, melds, state.table.cards))
        {
            return new ResultMessage(ResultCode.ILLEAGAL_TAKE);
        }

        int team = MeldFinder.getTeamIndex(state.getState().playerCount, seat);
        // lastTakeTeam keeps the team of the last take; scoreRound gives that team the cards left
        // on the table.
        state.lastTakeTeam = team;
        // The played card goes to the team pile, followed by every meld card.
        TablaRules.moveCard(state.hands[seat].cards, state.teams[team], playing);

        for(List<Card> meld: melds)
        {
            for(Card card: meld)
            {
                TablaRules.moveCard(state.table, state.teams[team], card);
            }
        }

        // A take that leaves the table empty adds one letter to the team, e.g. a team with 1
        // letter reaches 2.
        boolean clearance = (state.table.cards.size()==0);

        if(clearance)
        {
            state.getScores().currentLetters[team]++;
        }

        // currentScores are recounted from both team piles after each take rather than added to.
        collectCounts(state.getScores().currentScores);
        updateTurn();

        // The result code reports CLEARANCE instead of SUCCESS when the table was emptied.
        return new ResultMessage(clearance ? ResultCode.CLEARANCE : ResultCode.SUCCESS);
    }

    @Override
    public ResultMessage dealCards()
    {
        if(!isInPhase(GameState.WAIT_DEALING))
        {
            return new ResultMessage(ResultCode.ERROR);
        }
        else
        {
            for(int i = 0; i < state.getState().playerCount; ++i)
            {
                // Six cards per seat are taken from the end of the deck list, seat by seat, e.g.
                // 24 cards for a four player game.
                for(int j = 0; j < 6; ++j)
                {
                    TablaRules.moveCard(state.deck, state.hands[i].cards, state.deck.cards.get(state.deck.cards.size()-1));
                }
            }

            state.getState().phase = GameState.WAIT_FOR_MOVE;

            return new ResultMessage(ResultCode.SUCCESS);
        }
    }

    private void updateTurn()
    {
        // The next seat takes the turn; an empty hand there means a new deal is due, or the end of
        // play once the deck is empty as well.
        state.getState().currentSeat = MeldFinder.getNextSeat(state);

        if(state.hands[state.getState().currentSeat].cards.cards.isEmpty())
        {
            if(state.deck.cards.isEmpty())
            {
                state.getState().phase = GameState.WAIT_FOR_FINISH;
            }
            else
            {
                state.getState().phase = GameState.WAIT_DEALING;
            }
        }
        else
        {
            state.getState().phase = GameState.WAIT_FOR_MOVE;
        }
    }

    private boolean isInPhase(GameState phase)
    {
        return state.getState().phase == phase;
    }

    private void scoreRound()
    {
        for(int team = 0; team < 2; ++team)
        {
            // lastScores = points of team cards together with the table cards if the last take was
            // from this team, so that the leftover cards count toward the most-cards bonus.
            List<Card> cards = new ArrayList<Card>(state.teams[team].cards);

            if(state.lastTakeTeam == team)
            {
                cards.addAll(state.table.cards);
            }
            int points = TablaRules.totalPoints(cards);

            ScoreResult score = state.getScores();

            // lastLetters copies the round's clearances before they are reset, so the round's
            // letters can still be shown.
            score.lastScores[team] = points;
            score.lastLetters[team] = score.currentLetters[team];

            // totalScores keeps the running total of points plus letters; e.g. 18 points, 2
            // letters and 30 before give 50.
            score.totalScores[team] = points + score.currentLetters[team] + score.totalScores[team];
            score.currentScores[team] = 0;
            score.currentLetters[team] = 0;
        }
    }

    private void collectCounts(int[] scoreTotal)
    {
        for(int i = 0; i < 2; ++i)
        {
            // Each entry is overwritten with the current point total of that team's pile.
            scoreTotal[i] = TablaRules.totalPoints(state.teams[i].cards);
        }
    }

    @Override
    public void resetScores()
    {
        // Only last and total scores are cleared here; current points and letters stay as they
        // are.
        for(int team = 0; team < 2; ++team)
        {
            state.getScores().lastScores[team] = 0;
            state.getScores().totalScores[team] = 0;
        }
    }

    @Override
    protected boolean isValidPlayerCount(int playerCount)
    {
        return playerCount==2 || playerCount==4;
    }

    @Override
    public boolean isWinning(int seat)
    {
        int team = MeldFinder.getTeamIndex(state.getState().playerCount, seat);
        int other = (team==1) ? 0 : 1;
        ScoreResult score = state.getScores();

        // Winning compares points plus letters of the last scored round; a tie makes neither side
        // the winner, e.g. 18+2 against 20+0 returns false.
        return (score.lastScores[team] + score.lastLetters[team])
                > (score.lastScores[other] + score.lastLetters[other]);
    }
}
