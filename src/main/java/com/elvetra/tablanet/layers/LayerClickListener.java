/*
 * Handles clicks on the player count button by logging a ChangeNumPlayersMove with the count held
 * in the button's tag. When the change goes to two players while this client sits in seat 2 or 3,
 * a StandUpMove is logged first.
 */
package com.elvetra.tablanet.layers;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.protocol.move.ChangeNumPlayersMove;
import com.elvetra.cardgame.protocol.move.StandUpMove;

class LayerClickListener implements View.OnClickListener
{
    final NumLayersController owner;

    LayerClickListener(NumLayersController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        ChangeNumPlayersMove move = new ChangeNumPlayersMove();

        // The tag is set by NumLayersController.refresh to the count the button switches to.
        move.numPlayers = (Integer) owner.numLayersButton.getTag();

        // Seats above 1 do not exist in a two player game, so leave the seat first.
        if (move.numPlayers == 2 && CardApp.getController().currentSeat > 1)
        {
            StandUpMove suMove = new StandUpMove();

            suMove.seat = CardApp.getController().currentSeat;
            CardApp.logEntry(suMove);
        }

        CardApp.logEntry(move);
    }
}
