package anoj.core;

/**
 * One setting that the keys step up and down; its name and value are shown in the status text.
 */
public interface Controller {

	public String getName();

	public String getShortName();

	public String getCurrentValue();

	public void up();

	public void down();

}
