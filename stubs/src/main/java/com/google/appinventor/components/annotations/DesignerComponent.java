// Stand-in for App Inventor's runtime, which no registry here serves: only what VelnoTia uses.
package com.google.appinventor.components.annotations;

import com.google.appinventor.components.common.ComponentCategory;

public @interface DesignerComponent {
    int version();
    String description();
    ComponentCategory category();
    boolean nonVisible();
    String iconName();
}
