/*
 * Score panel that fills the last round's point texts and the team name labels from the table
 * GUI's ScoreResult and seated players.
 */
package com.elvetra.tablanet.layers;

import android.app.Activity;
import android.view.View;

import com.elvetra.cardgame.core.EventLog;
import com.elvetra.cardgame.settings.ScorePanel;
import com.elvetra.tablanet.TablanetApp;
import com.elvetra.tablanet.gui.TablanetClientModel;
import com.elvetra.tablanet.model.ScoreResult;

public class ScoreLabels extends ScorePanel
{
    @Override
    protected void refreshLastPoints()
    {
        ScoreResult score = TablanetApp.getTableGui().getState().getScoreResult();

        for (int i = 0; i < 2; ++i)
        {
            // Both texts stay empty unless either team scored above zero last round.
            if (score.lastScores[0] <= 0 && score.lastScores[1] <= 0)
            {
                lastPointsTexts[i].setText("");
            }
            else
            {
                // The int sum is worked out before the string concatenation, so 18 points and 2
                // letters show as 20 (18 + 2).
                lastPointsTexts[i].setText("" + (score.lastScores[i]
                        + score.lastLetters[i] + " (" + score.lastScores[i] + " + " + score.lastLetters[i] + ")"));
            }
        }
    }

    @Override
    protected void hideScores(Activity activity)
    {

        TablanetClientModel state = TablanetApp.getTableGui().getState();
        int numPlayers = state.numPlayers;

        for(int i = 0; i < 2; ++i)
        {
            team0ScoreTexts[i].setVisibility(View.VISIBLE);
        }

        for(int i = 0; i < 2; ++i)
        {
            // In a two player game the first team's labels carry seats 0 and 1 and the second
            // team's labels are hidden; with four players, seats 0 and 2 and seats 1 and 3 share a
            // side.
            team1ScoreTexts[i].setVisibility((numPlayers==2) ? View.GONE : View.VISIBLE);
        }

        EventLog[] players = state.seatedPlayers;
        team0ScoreTexts[0].setText(players[0].name);
        team0ScoreTexts[1].setText(players[(numPlayers==2) ? 1 : 2].name);

        if(numPlayers == 4)
        {
            team1ScoreTexts[0].setText(players[1].name);
            team1ScoreTexts[1].setText(players[3].name);
        }
    }
}
