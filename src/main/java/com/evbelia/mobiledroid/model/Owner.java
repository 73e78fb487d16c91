package com.evbelia.mobiledroid.model;

/**
 * Owner interface allow to get info about object ownership
 */
public interface Owner {

    /**
     * Return ownership status for current object
     * @return true if object belongs to currently logged-in user else return false
     */
    boolean isOwner();
}
