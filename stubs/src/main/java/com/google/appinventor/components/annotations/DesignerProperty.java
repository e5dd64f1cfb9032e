// Stand-in for App Inventor's runtime, which no registry here serves: only what VelnoTia uses.
package com.google.appinventor.components.annotations;

public @interface DesignerProperty {
    String editorType();
    String defaultValue();
}
