/*
 * Contract for a view shown at x, y, removed, or repositioned.
 */
package com.talrarex.suspendedball.view.interfeces;

public interface IStatusView {
    void show(int x, int y);

    void updateConfig();

    void remove();

    void showDefaultPosition();

    void showLastPosition();
}
