package com.elvetra.cardgame.gui.panels;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.LayoutIds;
import com.elvetra.cardgame.StringResources;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.core.CommReceiver;
import com.elvetra.cardgame.settings.SwitchablePanel;
import com.elvetra.cardgame.util.Prefs;

/**
 * This should be extended by game specific dialog
 *
 */
public abstract class GameEndDialog implements CommReceiver {

    /**
     * Package-private so the listener classes in this package can reach the activity.
     */
    Activity activity;

    public GameEndDialog(Activity activity) {
        this.activity = activity;
    }

    public abstract boolean isGameOver();

    public abstract boolean canRate();

    public abstract String getTitle();

    /**
     * Not null - to have a place to display ads
     */
    public abstract SwitchablePanel getAdController();

    /**
     * Shows nothing outside single player. The dialog must be shown before looking up
     * views inside it, because those views exist only after show().
     */
    public void showGameEndDialog() {
        if (!CardApp.getInstance().singlePlayer) {
            //the game end dialog is only shown in single player
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();

        View content = inflater.inflate(LayoutIds.game_end_dialog, null);
        builder.setView(content);

        builder.setTitle(getTitle());

        builder.setPositiveButton(StringResources.start_new_game, new StartNewGameListener(this));

        // This preference key counts uses of the rate option; it reads 0 when never set.
        int rateShownCount = Prefs.getInt(getDefaultRateText(), 0);

        // Once RateItClickListener has stored a count of 1 or more, the dialog no longer offers
        // this button.
        if (canRate() && rateShownCount == 0) {
            //rate option is only offered while it has never been used
            builder.setNegativeButton(StringResources.rate_it, new RateItClickListener(this, rateShownCount));
        }

        AlertDialog dlg = builder.show();

        // getAdController() must not return null; it is dereferenced directly.
        SwitchablePanel panel = getAdController();
        ViewGroup parent = (ViewGroup) dlg.findViewById(ViewIds.game_end_dialog);
        panel.bindViews(activity, parent);
        panel.show(activity);
        panel.setResetVisible(false);

        bindShareAndRate(parent);
        bindGameLinks(parent);
    }


    private void bindShareAndRate(View parent) {
        Button share = (Button) parent.findViewById(ViewIds.share_it);
        Button rate = (Button) parent.findViewById(ViewIds.rate_it);

        share.setOnClickListener(new ShareClickListener(this));
        rate.setOnClickListener(new RateButtonListener(this));
    }

    private void bindGameLinks(View v) {
        View csCrazyEights = v.findViewById(ViewIds.crazy_eights_game);
        View csSpades = v.findViewById(ViewIds.spades_game);
        View tablaNet = v.findViewById(ViewIds.tablanet_game);
        View septica = v.findViewById(ViewIds.septica_game);

        bindGameLink(csCrazyEights);
        bindGameLink(csSpades);
        bindGameLink(tablaNet);
        bindGameLink(septica);
    }

    /**
     * The view's tag holds a package name and must be non-null. The link to the running app is
     * hidden; every other link opens on click.
     */
    private void bindGameLink(View v) {


        String packageName = v.getTag().toString();
        if (packageName.equals(CardApp.getInstance().getPackageName())) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(new GameLinkClickListener(this, v));
        }
    }

    /**
     * Shows the game end dialog when a game finished notification arrives
     */
    @Override
    public void onCommReceived(String message) {
        // Can be called from any thread; the dialog is built on the UI thread.
        activity.runOnUiThread(new GameFinishedRunnable(this, message));
    }

    /**
     * Used as a preference key, not as display text.
     */
    final String getDefaultRateText() {
        return "menu_ad.default_rate_image_text";
    }

}
