package jp.ne.wi2.tjwifi.background.task.base;

/** Observer interface for timeline screen displayed. */
public interface TimelineDisplayed {
    /** Listener implementation method, for timeline screen displayed. */
    void onTimelineDisplayed();
}
