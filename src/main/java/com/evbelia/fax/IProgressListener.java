package com.evbelia.fax;

/**
 * Progress of a conversion, counted in pixels.
 */
public interface IProgressListener {
    void reportProgress(long processed, long total);
}
