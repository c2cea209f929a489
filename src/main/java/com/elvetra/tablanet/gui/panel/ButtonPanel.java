package com.elvetra.tablanet.gui.panel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.gui.SpyToolView;
import com.elvetra.cardgame.gui.panel.ChildPanel;
import com.elvetra.cardgame.gui.table.GuiController;

/**
 * The in-game tools: the magic move button (its click is GuiActivity.magicMove, set in the
 * layout) shown on the local player's turn, and the spy tool.
 */
public class ButtonPanel extends ChildPanel {

	private View magicButton;
	private View magicText;
	private SpyToolView spy;

	public ButtonPanel(GuiController table) {
		super(table);
	}

	@Override
	public void attach(Activity activity, ViewGroup parent) {
		magicButton = parent.findViewById(ViewIds.magic_wand_btn);
		magicText = parent.findViewById(ViewIds.use_magic_text);
		// Made in attach, so attach must run before onShow, onHide and refresh.
		spy = new SpyToolView();
	}

	@Override
	public void onShow(Activity activity) {
		// The spy tool runs only while the panel is shown.
		spy.start(activity);
	}

	@Override
	public void onHide(Activity activity) {
		spy.stop();
	}

	@Override
	public void refresh(Activity activity) {
		// the turn is the player's once its cards are in hand (the wand has nothing to play before the deal)
		boolean ownTurn = CardApp.getGameData().isGameInProgress()
				&& table.getTableState().currentPlayer == table.currentSeat
				&& table.getPlayerSeats() != null && table.getPlayerSeats().size() > 0;
		// Button and its text always share the same visibility.
		magicButton.setVisibility(ownTurn ? View.VISIBLE : View.GONE);
		magicText.setVisibility(ownTurn ? View.VISIBLE : View.GONE);
		spy.refresh();
	}
}
