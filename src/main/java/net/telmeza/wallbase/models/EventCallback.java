/*
 * Callback that receives an event's originating class, action name and result text.
 */
package net.telmeza.wallbase.models;

public interface EventCallback {
    void onEvent(Class origin, String action, String result);
}
