/*
 * Replays a script of player commands against a Robolectric-hosted Game. Each trimmed line that is
 * not blank and does not start with # is echoed with "> ", split on whitespace and handed by its
 * first word to the matching Game call, followed by g.started(). The final screen is printed once
 * the file ends.
 */
package com.zalranex.android_make_smoothies;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: `mvn -q test -Dtest=Play -Dplay=FILE` runs the game as a player would, reading the
 * player's commands from FILE (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		String file = System.getProperty("play");
		assertNotNull("-Dplay=FILE", file);
		Game g = Game.start();
		for (String line : Files.readAllLines(Paths.get(file))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			String[] w = line.split("\\s+");
			switch (w[0]) {
			case "wait":
				g.waitFor(Double.parseDouble(w[1]));
				break;
			case "tap":
				g.tap(line.substring(4).trim());
				break;
			case "hold":
				// A name and then one number, as in "hold straws 3", which holds straws for 3.
				g.hold(name(line, w, 1), Double.parseDouble(w[w.length - 1]));
				break;
			case "drag":
				g.drag(name(line, w, 2), Float.parseFloat(w[w.length - 2]), Float.parseFloat(w[w.length - 1]));
				break;
			case "back":
				g.back();
				break;
			case "menu":
				System.out.println("menu: " + String.join(" | ", g.menu(line.substring(5).trim())));
				break;
			case "pause":
				g.pause();
				break;
			case "resume":
				g.resume();
				break;
			case "network":
				// Any word but "on" turns the network off.
				g.network("on".equals(w[1]));
				break;
			case "screen":
				System.out.print(g.screen());
				break;
			default:
				System.out.println("unknown command: " + line);
			}
			g.started();
		}
		System.out.print(g.screen());
	}

	/** The node's name: the words between the command and its last n numbers. */
	private static String name(String line, String[] w, int n) {
		// Drops the command word, then strips one trailing word per number: with n = 2, "drag my
		// node 600 -900" gives "my node 600", then "my node". The rest needs at least n spaces, or
		// substring throws.
		String s = line.substring(w[0].length()).trim();
		for (int i = 0; i < n; i++)
			s = s.substring(0, s.lastIndexOf(' ')).trim();
		return s;
	}
}
