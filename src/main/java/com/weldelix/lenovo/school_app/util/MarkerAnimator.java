package com.weldelix.lenovo.school_app.util;

/**
 * Held by DriverActivity as its helper field; nothing calls it (the bus marker is moved by
 * animation.MarkerMover), so it has only its constructor.
 */
public final class MarkerAnimator {
}
