package welroren.secsignersigg;

/**
 * The PIN of the identity card as a PACE password.
 */
class PinPassword extends AbstractPassword {
	public PinPassword(String pin) {
		super(pin);
	}

	@Override
	public int getPasswordType() {
		// 3 is the password type reported for the PIN, and getName gives its label.
		return 3;
	}

	@Override
	public String getName() {
		return "PIN";
	}
}
