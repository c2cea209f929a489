/*
 * Panel with a button that switches a named game, not yet running, between two and four players,
 * and hides the button otherwise; clicks go to a LayerClickListener that reads the button's tag.
 */
package com.elvetra.tablanet.layers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ui.Panel;
import com.elvetra.cardgame.gui.table.TableState;
import com.elvetra.tablanet.R;

public class NumLayersController extends Panel
{
    private View.OnClickListener clickListener = new LayerClickListener(this);
    Button numLayersButton;

    @Override
    public void attach(Activity activity, ViewGroup view)
    {
        this.numLayersButton = view.findViewById(R.id.num_layers_button);
        this.numLayersButton.setOnClickListener(clickListener);
    }

    @Override
    public void refresh(Activity activity)
    {
        TableState state = CardApp.getController().getTableState();

        // At a four player table the button offers 1 vs 1 and its tag holds 2; at a two player
        // table it offers 2 vs 2 with tag 4. Any other count leaves the last text and tag in
        // place.
        if (state.gameName != null && !state.running)
        {
            numLayersButton.setVisibility(View.VISIBLE);

            if (state.numPlayers == 2)
            {
                numLayersButton.setText(activity.getString(R.string.num_2_vs_2));
                numLayersButton.setTag(4);
            }
            else if (state.numPlayers == 4)
            {
                numLayersButton.setText(activity.getString(R.string.num_1_vs_1));
                numLayersButton.setTag(2);
            }
        }
        else
        {
            numLayersButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHide(Activity activity)
    {
    }
}
