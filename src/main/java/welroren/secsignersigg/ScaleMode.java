package welroren.secsignersigg;

/**
 * class which wraps the scale properties of a viewer
 */
final class ScaleMode {
	
	private boolean fitWidth;
	private boolean fitHeight;
	private boolean fitPage;
	private float scale;
	
	private ScaleMode(float s, boolean w, boolean h, boolean p) {
		scale = s;
		fitWidth = w;
		fitHeight = h;
		fitPage = p;
	}
	
	public static ScaleMode ofScale(float s) throws SecPkiException {
		// Zero is rejected as well; a zero scale is used to mean automatic fitting.
		if (s <= 0) {
			throw new SecPkiException(
					"Cannot create scaling instance with a negative value.");
		}
		return new ScaleMode(s, false, false, false);
	}
	
	public static ScaleMode identity() {
		return new ScaleMode(1, false, false, false);
	}
	
	static ScaleMode create(float scale, boolean autoScaleToDisplay) {
		
		// this is interpreted in the following way:
		// if the scale is 0 (to scale to width/height) / invalid, scale
		// to width or height, depending on the input
		if (autoScaleToDisplay && !(scale > 0)) {
			// With automatic scaling, a value of about -2 or lower selects fit height; 0 and any
			// value down to about -2 select fit width. The fit-page mode is never chosen here.
			if (scale < -1.99999F) {
				return ScaleMode.fitHeightMode();
			} else {
				return ScaleMode.fitWidthMode();
			}
		} else {
			// on an invalid scale the exception is logged and identity used
			try {
				return ScaleMode.ofScale(scale);
			} catch (SecPkiException exc) {
				Logger.logException(exc);
				return ScaleMode.identity();
			}
		}
	}
	
	public static ScaleMode fitWidthMode() {
		return new ScaleMode(0, true, false, false);
	}
	
	public static ScaleMode fitHeightMode() {
		return new ScaleMode(0, false, true, false);
	}
	
	public static ScaleMode fitPageMode() {
		return new ScaleMode(0, false, false, true);
	}
	
	public boolean isFitWidth() {
		return fitWidth;
	}
	
	public boolean isFitHeight() {
		return fitHeight;
	}
	
	public boolean isFitPage() {
		return fitPage;
	}
	
	public float getScale() {
		return scale;
	}
	
	public boolean isAutomatic() {
		// The fit modes store scale 0, so the last test also covers any instance without a
		// positive scale.
		return this.isFitWidth() || this.isFitHeight() || this.isFitPage()
				|| this.getScale() <= 0;
	}
}
