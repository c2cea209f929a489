/*
 * Android activity for the Tablanet table. It builds the table panel plus a group holding the
 * button and player-info panels, and binds score and player-count controllers to their screens. It
 * registers a dialog listener with analytics while the activity is resumed. It also holds a view
 * click handler that picks a magic move, and it routes back presses to the panel group.
 */
package com.elvetra.tablanet.gui;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.gui.CardGuiActivity;
import com.elvetra.cardgame.gui.LabelProvider;
import com.elvetra.cardgame.gui.panel.ChildPanel;
import com.elvetra.cardgame.ui.Panel;
import com.elvetra.cardgame.gui.panel.TablePanel;
import com.elvetra.cardgame.protocol.move.IndexedMove;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.cardgame.ui.Destination;
import com.elvetra.cardgame.ui.Screen;
import com.elvetra.cardgame.util.AppUtils;
import com.elvetra.tablanet.TablanetApp;
import com.elvetra.tablanet.gui.panel.ButtonPanel;
import com.elvetra.tablanet.gui.panel.PanelGroup;
import com.elvetra.tablanet.gui.panel.PlayerInfoPanel;
import com.elvetra.tablanet.meld.MeldFinder;
import com.elvetra.tablanet.layers.NumLayersController;
import com.elvetra.tablanet.layers.ScoreLabels;

import java.util.ArrayList;
import java.util.List;

public class GuiActivity extends CardGuiActivity {

	private GameDialogs listener;

	private PanelGroup group; 
	
	@Override
	protected List<Panel> createPanels() {
		List<Panel> result = new ArrayList<Panel>();
		result.add(new TablePanel(TablanetApp.getTableGui()));
		List<ChildPanel> panels = new ArrayList<ChildPanel>();
		panels.add(new ButtonPanel(TablanetApp.getTableGui()));
		panels.add(new PlayerInfoPanel(TablanetApp.getTableGui()));
		group = new PanelGroup(TablanetApp.getTableGui(), panels);
		result.add(group);
		return result;
	}

	@Override protected void onResume() {
		super.onResume();

		// A fresh listener is created on each resume and removed again in onPause, so
		// registrations stay paired.
		listener = new GameDialogs(this);
		CardApp.getInstance().analytics.addListener(listener);
	}
	
	@Override
	protected void setupScreens() {
		super.setupScreens();
		
		Screen screen = TablanetApp.getGameData().getScreen(Destination.SCORES);
		Screen gameScreen = TablanetApp.getGameData().getScreen(Destination.GAME_PANEL);
		
		screen.bind("scores", new ScoreLabels());
		gameScreen.bind("numPlayers", new NumLayersController());
	}

	@Override protected void onPause() {
		super.onPause();
		CardApp.getInstance().analytics.removeListener(listener);
		
	}
	
	public void magicMove(View view) {
		TablanetApp.getGameData().dismiss();
		TableScene table =  TablanetApp.getTableGui();
		// The move is chosen with skill 1.0 from the local seat's cards and the table cards, both
		// converted through the deck.
		Move move = MeldFinder.chooseMove(table.currentSeat, 
				AppUtils.toCardList(table.getState().deck, table.getPlayerSeats().getViews()),
				AppUtils.toCardList(table.getState().deck, table.getBottomArea().getViews()), 1.0F);
		if (move != null) {
			((IndexedMove) move).row = 1;
			TablanetApp.logEntry(move);
		}
	}

	@Override
	protected void refreshLayout() {
		super.refreshLayout();
	}
	
	@Override
	protected boolean handleBackPressed() {
		// The back press is consumed only when the panel group exists and has closed an open
		// panel.
		return group != null && group.closeOpenPanel();
	}

	@Override
	protected LabelProvider createLabelProvider() {
		return new PlayerLabelProvider(this);
	}

	
}
