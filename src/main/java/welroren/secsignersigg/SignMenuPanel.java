package welroren.secsignersigg;

/**
 * This menu panel is displayed during the sign steps and lists the steps.
 */
class SignMenuPanel extends CardReaderSelectPanel {
	private IconLabel signStep1;
	private IconLabel signStep2;
	private IconLabel signStep3;
	private IconLabel signStep4;
	private IconLabel signStep5;
	private IconLabel signStep6;

	/**
	 * @param showModificationWarning Indicates if the modification warning should be shown.
	 * @param activeStepID Indicates the active step.
	 * @param showGoBack Indicates that the Go back button is used.
	 * @param showGoOn Indicates that the Go on button is used. 
	 */
	protected SignMenuPanel(boolean showModificationWarning, int activeStepID, boolean showGoBack, boolean showGoOn) { 
		super(showModificationWarning, activeStepID, showGoBack, showGoOn);
	} 

	/**
	 * Adds the labels listing the sign steps and the background.
	 */
	@Override
	public void buildLayout() {
		// Absolute layout; the panel is 206 wide and at least 450 high.
		super.buildLayout();
		

		setLayout(null);
		setSize(206, Math.max(getProcessMgr().getHeight(), 450));

		int maxWidth = 166;
		int yPosition = 0;

		// The visible numbering starts at step 2, since step 1 carries no number, and the number
		// grows only for the steps shown, so the numbers stay consecutive when optional steps are
		// hidden.
		int step = 1;

		// Set dimensions for the sign steps.

		Configuration settings = getProcessMgr().getSettings().getConfig();
		ComponentFactory componentFactory = getProcessMgr().getSettings().getCardReaderInfo();

		int step1Height = settings.getSelectCreateHeight0();
		signStep1 = componentFactory.createLabelOrFallback("gfx/n_sign_1_off.gif", null, null, 0, getMessage(91000045), maxWidth, step1Height);
		signStep1.setBounds(0, yPosition, maxWidth, step1Height);
		super.menuPanel.add(signStep1);
		yPosition += step1Height;

		int step2Height = settings.getSelectCreateHeight1();
		signStep2 = componentFactory.createLabelOrFallback("gfx/n_sign_2_off.gif", "gfx/n_sign_2_on.gif", null, 1, step + "." + getMessage(91000046), maxWidth, step2Height);
		signStep2.setBounds(0, yPosition, maxWidth, step2Height);
		super.menuPanel.add(signStep2);
		yPosition += step2Height;
		step++;

		if (settings.hasSignStep3()) {
			int step3Height = settings.getSelectCreateHeight2();
			signStep3 = componentFactory.createLabelOrFallback("gfx/n_sign_3_off.gif", "gfx/n_sign_3_on.gif", null, 1, step + "." + getMessage(91000047), maxWidth, step3Height);
			signStep3.setBounds(0, yPosition, maxWidth, step3Height);
			super.menuPanel.add(signStep3);
			yPosition += step3Height;
			step++;
		}
		else {
			// An unused empty label stands in, so the group indexes below stay the same whatever
			// steps are shown.
			signStep3 = new IconLabel();
		}

		int step4Height = settings.getSelectCreateHeight3();
		signStep4 = componentFactory.createLabelOrFallback("gfx/n_sign_4_off.gif", "gfx/n_sign_4_on.gif", null, 1, step + "." + getMessage(91000048), maxWidth, step4Height);
		signStep4.setBounds(0, yPosition, maxWidth, step4Height);
		super.menuPanel.add(signStep4);
		yPosition += step4Height;
		step++;

		int step5Height = settings.getSelectCreateHeight4();
		signStep5 = componentFactory.createLabelOrFallback("gfx/n_sign_5_off.gif", "gfx/n_sign_5_on.gif", null, 1, step + "." + getMessage(91000049), maxWidth, step5Height);
		signStep5.setBounds(0, yPosition, maxWidth, step5Height);
		super.menuPanel.add(signStep5);
		yPosition += step5Height;
		step++;

		if (settings.hasSignStep6()) {
			int step6Height = settings.getSelectCreateHeight5();
			signStep6 = componentFactory.createLabelOrFallback("gfx/n_sign_6_off.gif", "gfx/n_sign_6_on.gif", null, 2, step + "." + getMessage(91000050), maxWidth, step6Height);
			signStep6.setBounds(0, yPosition, maxWidth, step6Height);
			super.menuPanel.add(signStep6);
			yPosition += step6Height;
			step++;
		}
		else {
			signStep6 = new IconLabel();
		}

		// The fixed 196 is subtracted from the context height, and 10 more is added back when
		// filling.
		int backgroundHeight = getProcessMgr().getHeight() - 196;

		// The background starts directly under the last step shown.
		backgroundOffset = yPosition;
		fillBackgroundAndSelector(backgroundHeight + 10, yPosition, true);

		// Register all icons as a group.

		addToGroup(0, signStep2);
		addToGroup(1, signStep3);
		addToGroup(2, signStep4);
		addToGroup(3, signStep5);
		addToGroup(4, signStep6);

		// Called last, after the icon group is complete.
		onStart();
	}
}
