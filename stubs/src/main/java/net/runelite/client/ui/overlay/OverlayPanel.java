// Stand-in of the host client for running and testing the plugin; not the real client.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

import net.runelite.client.ui.overlay.components.PanelComponent;

public abstract class OverlayPanel {
    protected final PanelComponent panelComponent = new PanelComponent();
    private OverlayPosition position;
    private OverlayPriority priority;

    public Dimension render(Graphics2D graphics) {
        return panelComponent.render(graphics);
    }

    public PanelComponent getPanelComponent() {
        return panelComponent;
    }

    /**
     * These values are only stored here; the client places and orders overlays by them.
     */
    public void setPosition(OverlayPosition position) {
        this.position = position;
    }

    public void setPriority(OverlayPriority priority) {
        this.priority = priority;
    }
}
