// Stand-in of the host client for running and testing the plugin; not the real client.
package net.runelite.client.ui.overlay;

public enum OverlayPosition {
    BOTTOM_LEFT
}
