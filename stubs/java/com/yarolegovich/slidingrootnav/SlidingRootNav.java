// Stand-in for the sliding-root-nav library: the handle inject() returns for the injected menu.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {

    boolean isMenuHidden();

    void closeMenu(boolean animated);
}
