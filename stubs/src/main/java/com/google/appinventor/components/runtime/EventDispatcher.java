// Stand-in for App Inventor's runtime, which no registry here serves: only what VelnoTia uses.
package com.google.appinventor.components.runtime;

public final class EventDispatcher {
    private EventDispatcher() {}

    /** Hands the event to the Form of the component that fires it. */
    public static void dispatchEvent(Component component, String eventName, Object... args) {
        ((AndroidNonvisibleComponent) component).form.dispatchEvent(component, eventName, args);
    }
}
