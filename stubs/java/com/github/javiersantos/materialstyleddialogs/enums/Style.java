// Stand-in for the material-styled-dialogs library: the dialog styles.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
    HEADER_WITH_ICON
}
