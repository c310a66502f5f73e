// Stand-in of the host client for running and testing the plugin; not the real client.
package net.runelite.client.ui.overlay.components;

import java.awt.Graphics2D;

/**
 * The client's version of render returns a Dimension, not text.
 */
public interface LayoutableRenderableEntity {
    /** Draws the entity as one line of the given width with its baseline at y, and returns the text drawn. */
    String render(Graphics2D graphics, int x, int y, int width);
}
