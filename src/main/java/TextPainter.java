import javax.microedition.lcdui.Graphics;

//draws text in the font the canvas has set, one colour a style
final class TextPainter {

	//0 highlighted in-game menu item, 1 text on black bars, 2 body text
	private static final int[] COLORS = { 0xFFCC00, 0xFFFFFF, 0x000000 };

	private int color;

	void setStyle(int style) {
		color = COLORS[style];
	}

	void drawText(Graphics g, String text, int x, int y, int anchor) {
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}
}
