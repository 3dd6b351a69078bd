package com.seltaren.eezyandroidlib.enumeration;

/**
 * Services whose last request date is kept per tablet. The names are stored in the database and
 * sent by the server, so they must not change.
 */
public enum ServiceTabletLastRequest {
    UPDATE_SERVICE,
    SYNCHRONIZATION_SERVICE
}
