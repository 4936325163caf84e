// Stand-in for material-dialogs' DialogAction (the served 0.9.6.0 needs the old support library): the
// three dialog buttons.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
