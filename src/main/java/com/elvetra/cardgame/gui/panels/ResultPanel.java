/*
 * Shows a result box with up to six player slots, laid out two per row in three rows. bindViews
 * looks up every slot and gives each the normal seat background. While the table runs, update
 * fills the first getPlayerCount slots with names from the subclass, marks the current player's
 * slot as pressed, and hides unused slots and rows.
 */
package com.elvetra.cardgame.gui.panels;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.gui.table.GuiController;
import com.elvetra.cardgame.gui.table.TableState;

/**
 * Result table
 */
public abstract class ResultPanel {

    private Activity activity;

    //Result
    private LinearLayout resultBox;

    /**
     * Three rows, each holding two player slots.
     */
    private LinearLayout[] currentResultRaw = new LinearLayout[3];
    private LinearLayout[] resultPanels = new LinearLayout[6];
    private TextView[] resultTexts = new TextView[6];


    public void bindViews(Activity activity) {
        // Stored first because setButtonBackground, called in the loop below, reads resources
        // through it.
        this.activity = activity;

        resultBox = (LinearLayout) activity.findViewById(ViewIds.result_box);

        currentResultRaw[0] = (LinearLayout) resultBox.findViewById(ViewIds.current_result_raw_0);
        currentResultRaw[1] = (LinearLayout) resultBox.findViewById(ViewIds.current_result_raw_1);
        currentResultRaw[2] = (LinearLayout) resultBox.findViewById(ViewIds.current_result_raw_2);

        resultPanels[0] = (LinearLayout) resultBox.findViewById(ViewIds.current_result_p0);
        resultPanels[1] = (LinearLayout) resultBox.findViewById(ViewIds.current_result_p1);
        resultPanels[2] = (LinearLayout) resultBox.findViewById(ViewIds.current_result_p2);
        resultPanels[3] = (LinearLayout) resultBox.findViewById(ViewIds.current_result_p3);
        resultPanels[4] = (LinearLayout) resultBox.findViewById(ViewIds.current_result_p4);
        resultPanels[5] = (LinearLayout) resultBox.findViewById(ViewIds.current_result_p5);

        for (int i = 0; i<6; i++) {
            resultTexts[i] =  (TextView) resultPanels[i].findViewById(ViewIds.result_txt);
            setButtonBackground(resultTexts[i], i, false);
        }
    }

    public void update(GuiController ctrl) {
        final TableState state = ctrl.getTableState();
        if (state.running) {

            resultBox.setVisibility(View.VISIBLE);
            //result texts
            for (int i = 0; i<getPlayerCount(); i++) {
                // getPlayerCount must not exceed six, the size of the slot arrays.
                resultPanels[i].setVisibility(View.VISIBLE);
                resultTexts[i].setText(getPlayerName(i));
                setButtonBackground(resultTexts[i], i, isCurrentPlayer(i));
            }

            for (int i = getPlayerCount(); i<6; i++) {
                resultPanels[i].setVisibility(View.GONE);
            }

            //table rows
            for (int i = 0; i<3; i++) {
                // Row i holds seats 2i and 2i+1, so it shows when numPlayers exceeds 2i. With 3
                // players, rows 0 and 1 show and row 2 hides.
                currentResultRaw[i].setVisibility(state.numPlayers > i*2 ? View.VISIBLE : View.GONE);
            }

        } else {
            resultBox.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves a drawable by name, e.g. position 2 pressed gives player_button_2_pressed. An
     * unknown name resolves to 0, which setBackgroundResource treats as no background.
     */
    private void setButtonBackground(View v, int position, boolean pressed) {
        String packName = CardApp.getInstance().getPackageName();
        v.setBackgroundResource(activity.getResources().getIdentifier(
                "player_button_" + position + (pressed ? "_pressed" : "_normal"),
                "drawable", packName));
    }

    /**
     * Reads the table state from the controller itself, not from the one passed to update.
     * Subclasses may override this to change which slot is highlighted.
     */
    protected boolean isCurrentPlayer(int position) {
        TableState state = CardApp.getController().getTableState();
        return state.currentPlayer == position;
    }


    public abstract int getPlayerCount();
    public abstract String getPlayerName(int i);

}
