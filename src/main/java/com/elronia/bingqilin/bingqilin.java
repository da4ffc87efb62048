/*
 * Launcher entry point that adds nothing of its own and relies entirely on the inherited
 * launch-video startup.
 */
package com.elronia.bingqilin;

import android.os.Bundle;

import com.renlavex.game.WelcomeVideoActivity;

public class bingqilin extends WelcomeVideoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
