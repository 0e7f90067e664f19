/*
 * Builds a vertical LinearLayout that is added to the given parent at construction. It puts one
 * button per NavigateData in it, labeled with getReal_name, and each click calls UUtils.goToMarket
 * with flag 1. setNavigateDatas appends to the buttons already there, so calling it twice with the
 * same list doubles them; update clears the drawer first.
 */
package com.example.littleGame.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.littleGame.model.NavigateData;
import com.example.littleGame.utils.UUtils;

import java.util.List;

/**
 * A drawer of the house apps: one button per app, which opens the app or its store page.
 */
public class DrawerMatrixApp {
    public final Activity activity;
    private final LinearLayout drawer;

    public DrawerMatrixApp(Activity activity, ViewGroup parent) {
        this.activity = activity;
        drawer = new LinearLayout(activity);
        drawer.setOrientation(LinearLayout.VERTICAL);
        parent.addView(drawer);
    }

    public void setNavigateDatas(List<NavigateData> navigateDatas) {
        // Each button captures its own final data, so a click opens the app it was built for.
        for (final NavigateData data : navigateDatas) {
            Button item = new Button(activity);
            item.setText(data.getReal_name());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UUtils.goToMarket(activity, data, 1);
                }
            });
            drawer.addView(item);
        }
    }

    public void update(List<NavigateData> navigateDatas) {
        // Old buttons are removed first, so the drawer shows only the new list.
        drawer.removeAllViews();
        setNavigateDatas(navigateDatas);
    }
}
