package anoj.core.playingmode;

/**
 * A playing mode laid out as a row of keys from a leftmost note.
 */
public interface KeyboardStylePlayingMode extends PlayingMode {

    int getLeftmostNote();

    void setLeftmostNote(int leftmostNote);

    int getNumberOfKey();

    void setNumberOfKey(int numberOfKey);
}
