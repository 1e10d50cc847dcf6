package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.Properties;
import org.junit.jupiter.api.Test;

class SettingsTest
{
	private static Configuration configuration( String... keyValues )
	{
		Properties p = new Properties();
		// Arguments come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// on the last key.
		for ( int i = 0; i < keyValues.length; i += 2 ) p.setProperty( keyValues[i], keyValues[i + 1] );
		return new Configuration( new PropertiesStore( p ), null );
	}

	@Test
	void switchesReadOnOrOffWithTheirDefault()
	{
		// "On" and " false " show that case and surrounding spaces do not matter.
		Configuration c = configuration( "welroren.secsigner.autosign", "On", "welroren.secsigner.checkcacert", "off",
				"welroren.verify.enableocsp", "maybe", "welroren.dialog.showheaders", " false " );
		assertTrue( c.isAutoSign() );
		assertFalse( c.isCheckCaCert() );
		// an unknown value and a missing key give the default
		assertTrue( c.isEnableOcsp() );
		assertFalse( c.isAutoCommit() );
		assertTrue( c.isDisplayDocument() );
		// switches read through the props field as well
		assertFalse( c.isShowHeaders() );
		// the getters of the base settings read the same properties
		assertEquals( new Color( 1, 2, 3 ), configuration( "welroren.okdialog.backgroundcolor", "1, 2, 3" ).getOkDialogBackgroundColor() );
		// Without the key the background defaults to white.
		assertEquals( new Color( 255, 255, 255 ), c.getOkDialogBackgroundColor() );
	}

	@Test
	void overridePropertiesWinOverTheBaseValue()
	{
		Configuration c = configuration( "welroren.secsigner.signaturelimit", "5", "welroren.secsigner.title", "Base" );
		assertEquals( 5, c.getSignatureLimit() );
		Properties secure = new Properties();
		secure.setProperty( "welroren.secsigner.signaturelimit", "7" );
		secure.setProperty( "welroren.secsigner.autosign", "on" );
		// applyProperties replaces only the keys it names; the title keeps its base value.
		c.applyProperties( secure );
		assertEquals( 7, c.getSignatureLimit() );
		assertTrue( c.isAutoSign() );
		assertEquals( "Base", c.getSecSignerTitle() );
		c.setOcspMandatory( true );
		assertTrue( c.isOcspMandatory() );
	}

	@Test
	void logFileNameFallsBackWhenItNamesADirectory()
	{
		assertEquals( "signer.log", configuration( "log.filename", "signer.log" ).getLogFileName() );
		// A name with a directory part falls back to app.log entirely; it is not cut down to
		// signer.log.
		assertEquals( "app.log", configuration( "log.filename", "../x/signer.log" ).getLogFileName() );
	}

	@Test
	void settingsWithADefaultsChainAreCopied()
	{
		Properties defaults = new Properties();
		defaults.setProperty( "welroren.secsigner.signaturelimit", "5" );
		// The limit exists only in the defaults of p, not in p itself, and must still be found.
		Properties p = new Properties( defaults );
		p.setProperty( "welroren.secsigner.title", "Base" );
		Configuration c = new Configuration( new PropertiesStore( p ), null );
		assertEquals( 5, c.getSignatureLimit() );
		assertEquals( "Base", c.getSecSignerTitle() );
	}
}
