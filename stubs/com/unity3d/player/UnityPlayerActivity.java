// Stand-in for the Unity engine's activity: one plain view where the game would be drawn.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText("Unity");
        game.setGravity(Gravity.CENTER);
        game.setTextColor(Color.WHITE);
        game.setBackgroundColor(Color.rgb(34, 68, 102));
        setContentView(game);
    }
}
