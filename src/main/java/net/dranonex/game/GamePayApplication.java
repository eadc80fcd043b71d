/*
 * Does nothing unless a subclass overrides onApplicationCreate.
 */
package net.dranonex.game;

/** Base of the plug-in's hook that GameApplication runs at app start. */
public class GamePayApplication {
	public void onApplicationCreate() {
	}
}
