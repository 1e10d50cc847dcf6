package welroren.secsignersigg;

import org.junit.jupiter.api.Test;

class CryptoSelfTestTest
{
	@Test
	void startupSelfTestPasses() throws Exception
	{
		// Any failed check throws; the test passes when none of the calls throws.
		CryptoSelfTest selfTest = new CryptoSelfTest();
		// as the program runs it at its start
		selfTest.runAllTests( false );
		selfTest.testRsaSignatures( true );
		// and with freshly made signatures of a random message
		selfTest.testRsaSignatures( false );
	}
}
