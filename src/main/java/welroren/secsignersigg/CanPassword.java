package welroren.secsignersigg;

/**
 * The card access number (CAN) printed on the identity card as a PACE password.
 */
class CanPassword extends AbstractPassword {
	public CanPassword(String can) {
		super(can);
	}

	@Override
	public int getPasswordType() {
		return 2;
	}

	@Override
	public String getName() {
		return "CAN";
	}
}
