package anoj.core.event;

/**
 * Marks an event that comes from an input device (mouse, keyboard, OSC, MIDI).
 */
public interface InputEvent extends Event {

}
