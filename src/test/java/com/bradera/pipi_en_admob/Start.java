package com.bradera.pipi_en_admob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the game on Robolectric and writes a picture of the main menu to target/menu.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		// Host.snap writes into target/, which must already exist; the printed path is where to
		// look.
		Tiao t = Host.start().get();
		System.out.println("Main menu: " + Host.snap(t, "menu.png"));
	}
}
