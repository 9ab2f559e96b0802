// Stand-in for material-dialogs: com.afollestad.materialdialogs.GravityEnum (START, CENTER, END), used only by the
// in-project material-dialogs pieces under src/main/java/com/afollestad/materialdialogs/util/.
package com.afollestad.materialdialogs;

public enum GravityEnum {
    START,
    CENTER,
    END
}
