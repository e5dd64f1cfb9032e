// Stand-in for App Inventor's runtime, which no registry here serves: only what VelnoTia uses.
package com.google.appinventor.components.runtime;

public abstract class AndroidNonvisibleComponent {
    final Form form;

    protected AndroidNonvisibleComponent(Form form) {
        this.form = form;
    }
}
