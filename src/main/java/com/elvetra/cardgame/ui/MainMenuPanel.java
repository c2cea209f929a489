/*
 * Main menu screen. attach stores the activity, takes the home panel as root and gives each menu
 * button its own click listener, built with this screen and, for the about button, the activity as
 * well. One button is wired only when its Destination reports enabled and is removed from the
 * layout otherwise. Show and hide do nothing.
 */
package com.elvetra.cardgame.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvetra.cardgame.ViewIds;

public class MainMenuPanel extends Screen {
    private Button facebookButton;
    private Button multiplayerButton;
    private Button gameButton;
    private Button settingsButton;
    private Button aboutButton;

    public MainMenuPanel() {
    }

    @Override
    public void onShow(Activity activity) {
    }

    @Override
    public void onHide(Activity activity) {
    }

    @Override
    public void attach(Activity activity, ViewGroup parent) {
        this.activity = activity;

        // The root is looked up on the activity rather than on the given parent, and every button
        // below is found inside this root.
        rootView = (ViewGroup) activity.findViewById(ViewIds.home_panel);

        gameButton = (Button) rootView.findViewById(ViewIds.menu_btn_game);
        gameButton.setOnClickListener(new MenuGameClickListener(this));

        multiplayerButton = (Button) rootView.findViewById(ViewIds.menu_btn_multiplayer);
        multiplayerButton.setOnClickListener(new MenuMultiplayerClickListener(this));

        settingsButton = (Button) rootView.findViewById(ViewIds.menu_btn_settings);
        settingsButton.setOnClickListener(new MenuSettingsClickListener(this));

        aboutButton = (Button) rootView.findViewById(ViewIds.menu_btn_about);
        aboutButton.setOnClickListener(new MenuAboutClickListener(this, activity));

        facebookButton = (Button) rootView.findViewById(ViewIds.menu_btn_facebook);
        if (Destination.FACEBOOK.isEnabled()) {
            facebookButton.setOnClickListener(new MenuFacebookClickListener(this));
        } else {
            // GONE rather than INVISIBLE, so the disabled button takes no space in the menu.
            facebookButton.setVisibility(View.GONE);
        }
    }
}
