package welroren.secsignersigg;

import java.awt.RenderingHints;

/**
 * The rendering hints for drawing PDF pages.
 */
class RenderingHintsProvider {

	private RenderingHintsProvider() {
	}

	/** Anti-aliased shapes and text in quality rendering. */
	public static RenderingHints getHints() {
		// A fresh set is built on every call, so a caller may change it without affecting other
		// callers.
		RenderingHints hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		// Pure stroke control leaves shapes unadjusted, which keeps their geometry exact at some
		// cost in speed.
		hints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		return hints;
	}
}
