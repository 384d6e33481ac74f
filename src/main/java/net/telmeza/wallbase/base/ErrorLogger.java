/*
 * Receives event reports as an EventCallback and joins the reporting class's name, the reason and
 * the exception message into one text; clazz must not be null, since its name is read first.
 */
package net.telmeza.wallbase.base;

import net.telmeza.wallbase.models.EventCallback;

final class ErrorLogger implements EventCallback {
    @Override
    public final void onEvent(Class clazz, String reason, String exceptionMessage) {
        new StringBuilder("Class: ").append(clazz.getName()).append(", reason: ").append(reason)
                .append(", exceptionMessage: ").append(exceptionMessage);
    }
}
