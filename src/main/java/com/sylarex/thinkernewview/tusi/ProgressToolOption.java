package com.sylarex.thinkernewview.tusi;

/** Timings (ms) and look of a {@link ProgressTool}. */
public class ProgressToolOption {
    /** How long a result with a message stays up. */
    public int longTimeout = 1600;
    /** How long a plain result stays up. */
    public int shortTimeout = 1000;
    /** If above 0, a waiting dialog with no result yet closes itself after this long. */
    public int waitingTimeout;
    /** Whether a result shows its success / failure image. */
    public boolean showImage = true;
}
