// Stand-in of the host client for running and testing the plugin; not the real client.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Objects;

public final class LineComponent implements LayoutableRenderableEntity {
    private final String left;
    private final String right;

    private LineComponent(String left, String right) {
        this.left = left;
        this.right = right;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String render(Graphics2D graphics, int x, int y, int width) {
        String shownLeft = Objects.toString(left, "");
        String shownRight = Objects.toString(right, "");
        // Always white here; the client's builder also takes left and right colours.
        graphics.setColor(Color.WHITE);
        graphics.drawString(shownLeft, x, y);
        graphics.drawString(shownRight, x + width - graphics.getFontMetrics().stringWidth(shownRight), y);
        return shownLeft + " | " + shownRight;
    }

    public static final class Builder {
        private String left;
        private String right;

        public Builder left(String left) {
            this.left = left;
            return this;
        }

        public Builder right(String right) {
            this.right = right;
            return this;
        }

        public LineComponent build() {
            return new LineComponent(left, right);
        }
    }
}
