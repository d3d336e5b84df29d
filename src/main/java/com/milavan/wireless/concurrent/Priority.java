package com.milavan.wireless.concurrent;

/**
 * Order in which queued background tasks leave the pool's queue: HIGH first, LOW last.
 */
public enum Priority {
    HIGH, DEFAULT, LOW
}
