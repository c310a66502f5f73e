// Stand-in of the host client for running and testing the plugin; not the real client.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class PanelComponent {
    private final List<LayoutableRenderableEntity> children = new ArrayList<>();
    private final List<String> renderedLines = new ArrayList<>();
    private Rectangle border = new Rectangle();
    private Dimension preferredSize = new Dimension(129, 0);

    public List<LayoutableRenderableEntity> getChildren() {
        return children;
    }

    public void setBorder(Rectangle border) {
        this.border = border;
    }

    public void setPreferredSize(Dimension preferredSize) {
        this.preferredSize = preferredSize;
    }

    /** The text of each line drawn by the last render. */
    public List<String> getRenderedLines() {
        return renderedLines;
    }

    /** Draws the children one line each, then clears them: each render adds them anew. */
    public Dimension render(Graphics2D graphics) {
        renderedLines.clear();
        int lineHeight = graphics.getFontMetrics().getHeight();
        int width = preferredSize.width - border.x - border.width;
        int y = border.y;
        for (LayoutableRenderableEntity child : children) {
            y += lineHeight;
            renderedLines.add(child.render(graphics, border.x, y, width));
        }
        // The children are cleared here, where the client's OverlayPanel does it after render.
        children.clear();
        return new Dimension(preferredSize.width, y + border.height);
    }
}
