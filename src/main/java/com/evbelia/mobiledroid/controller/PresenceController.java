/*
 * Holds its presence activity but reacts to no messages, because update is empty.
 */
package com.evbelia.mobiledroid.controller;

import com.evbelia.mobiledroid.view.activities.presence.PresenceActivity;

import java.util.Observable;

/**
 * PresenceController
 */
public class PresenceController extends Controller {
    private PresenceActivity view;

    /**
     * Constructor
     * @param view PresenceActivity
     */
    public PresenceController(PresenceActivity view) {
        this.view = view;
    }

    /**
     * Any notification delivered here is ignored.
     */
    @Override
    public void update(Observable obj, Object arg) {
    }
}
