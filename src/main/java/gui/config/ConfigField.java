/*
 * Lets a settings form commit every edited field the same way.
 */
package gui.config;

public interface ConfigField {
	public void apply();
}
