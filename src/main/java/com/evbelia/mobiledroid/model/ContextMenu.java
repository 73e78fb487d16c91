/*
 * A single context-menu entry that holds a label, an icon, the Menu action it triggers and an
 * optional argument for that action.
 */
package com.evbelia.mobiledroid.model;

import com.evbelia.mobiledroid.view.components.fa.FontIcons;

public class ContextMenu {

    private String name;

    private FontIcons fontIcons;

    private Menu menu;

    /**
     * Stays null when the three-argument constructor is used, so handlers must allow for a missing
     * parameter.
     */
    private Object parameter;

    public ContextMenu(String name, FontIcons fontIcons, Menu menu, Object parameter) {
        this.name = name;
        this.fontIcons = fontIcons;
        this.menu = menu;
        this.parameter = parameter;
    }

    /**
     * Sets the same fields as the four-argument form except parameter.
     */
    public ContextMenu(String name, FontIcons fontIcons, Menu menu) {
        this.name = name;
        this.fontIcons = fontIcons;
        this.menu = menu;
    }

    public FontIcons getFontIcons() {
        return fontIcons;
    }

    public void setFontIcons(FontIcons fontIcons) {
        this.fontIcons = fontIcons;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public Object getParameter() {
        return parameter;
    }

    public void setParameter(Object parameter) {
        this.parameter = parameter;
    }
}
