/*
 * Shows the name, profile picture and seat-specific button of the player on turn while a table
 * runs, and hides the holder otherwise. A redraw happens only when the seat on turn changes, which
 * lastPlayer tracks. bindViews must run before onShow, since refresh reads the bound views.
 */
package com.elvetra.cardgame.gui.panels;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.core.EventLog;
import com.elvetra.cardgame.common.log.AppLog;
import com.elvetra.cardgame.gui.profile.ProfilePictures;
import com.elvetra.cardgame.gui.table.GuiController;
import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.cardgame.util.AppUtils;
import com.facebook.widget.ProfilePictureView;

/**
 * Displays player that is currently on turn
 *
 */
public class PlayerOnTurnView {

    private View playerOnTurnHolder;
    private TextView playerNameText;
    private ViewGroup onTurnImages;
    private ProfilePictureView playerPicture;
    private View playerPictureHolder;

    private int lastPlayer = -1;

    public void bindViews(Activity activity) {
        playerOnTurnHolder = activity.findViewById(ViewIds.player_on_turn_holder);
        playerNameText = (TextView) activity.findViewById(ViewIds.player_on_turn_name);

        onTurnImages = (ViewGroup) activity.findViewById(ViewIds.on_turn_images);
        playerPicture = (ProfilePictureView) activity.findViewById(ViewIds.current_player_img);
        playerPictureHolder = activity.findViewById(ViewIds.current_payer_img_holder);
    }

    public void clear() {

    }

    public void onShow(Activity activity) {
        refresh();
    }

    private void refresh() {

        try {
            GuiController ctrl = CardApp.getController();

            TableState state = ctrl.getTableState();
            if (state.running && state.currentPlayer >= 0) {
                // Returning here also skips the turn-images update at the end, so that visibility
                // keeps its last value until the seat on turn changes.
                if (lastPlayer == state.currentPlayer) {
                    return; //no need to refresh
                }
                lastPlayer = state.currentPlayer;

                //display
                EventLog player = state.seatedPlayers[state.currentPlayer];
                ProfilePictures.showPlayer(playerPicture, player);

                // The button background below is picked by seat index, e.g. seat 2 loads the
                // drawable named player_button_2_normal.
                playerOnTurnHolder.setVisibility(View.VISIBLE);
                //display button
                playerPictureHolder.setBackgroundDrawable(AppUtils.getDrawableByName(CardApp.getInstance(), "player_button_" + state.currentPlayer + "_normal"));

                playerNameText.setText(player.name);

            } else {
                // Hidden: the next player on turn is drawn again, even the same one.
                lastPlayer = -1;
                playerOnTurnHolder.setVisibility(View.GONE);
            }

            // The turn images show only while the table runs and the seat on turn is the local
            // one, e.g. currentPlayer 1 with currentSeat 1.
            onTurnImages.setVisibility(state.running && state.currentPlayer == ctrl.currentSeat ? View.VISIBLE : View.GONE);
        } catch (Exception ex) {
            // Any failure here is logged and swallowed, such as views not bound yet or a seat
            // index outside seatedPlayers, so onShow never throws.
            AppLog.error("PlayerOnTurnHandler", "Problem", ex);
        }
    }


}
