package welroren.secsignersigg;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Panel zur Verwaltung der Attributzertifikate.
 */

class AttributeCertListPanel extends BaseDialog2
{
	/* Referenz auf den jeweiligen SecSigner */
	private Application signContext;

	/* Button um ein Zertifikat zu suchen/hinzuf&uuml;gen. */
	private IconButton attrCertButton;

	/* Button zur Anzeige der Zertifikatsdetails. */
	private IconButton certDetailsButton;

	/* Button zum Entfernen eines Eintrags aus der Liste. */
	private IconButton removeButton;

	/* Dialogabh&auml;ngiger Texte auf dem Default-Hintergrund. */
	TextLabel headerLabel = new TextLabel();

	TextLabel hintLabel = new TextLabel();

	/* Kleiner Pfeil f&uuml;r einfr&uuml;ckenden Text. */
	IconLabel arrowImage = new IconLabel();

	/* Aktuelle Liste der Attributzertifikate. */
	JList recordList = new JList<>();

	/* Zur Anzeige der Liste. */
	JScrollPane listScroll = new JScrollPane();

	public AttributeCertListPanel()
	{
	}

	/**
	 * Initialisiert dieses Panel.
	 */
	@Override
	public void initialize()
	{
		// The base panel must be set up first, because the theme, fonts and colours used below
		// come from it.
		super.initialize();

		// With a null layout every component below needs explicit bounds or a location.
		setLayout(null);

		JarArchive jarArchive = theme.getResources();

		/*
		 * Die Button ...
		 */
		attrCertButton = theme.createImageButton ("gfx/b_attributzertifikat_lesen_off.gif",
		                          "gfx/b_attributzertifikat_lesen_on.gif",
		                           getMessage (91000004), 162);

		certDetailsButton = theme.createImageButton ("gfx/b_signaturzertifikatdetails_off.gif",
		                             "gfx/b_signaturzertifikatdetails_on.gif",
		                             getMessage (91000027), 162);

		removeButton = theme.createImageButton ("gfx/b_aus_liste_loeschen_off.gif",
		                        "gfx/b_aus_liste_loeschen_on.gif",
		                        getMessage (91000005), 162);
		/*
		 * Liste der Attributzertifikate.
		 */
		listScroll.setBounds (15, 117, 365, 206);
		listScroll.getViewport().add (recordList);
		listScroll.setBackground(Color.white);
		add(listScroll);

		/*
		 * Die Button werden rechts neben der Liste positioniert.
		 */
		attrCertButton.setLocation(400, 117);
		add (attrCertButton);

		certDetailsButton.setLocation(400, 283);
		certDetailsButton.setLabel(getMessage (10010002));
		add (certDetailsButton);

		headerLabel.setText(getMessage (10010003));
		headerLabel.setFont(boldFont);
		headerLabel.setBounds(15, 47, 535, 58);
		add(headerLabel);

		removeButton.setLocation(400, 305);
		add (removeButton);

		hintLabel.setFont(normalFont);
		hintLabel.setBounds (15, 335, 535, 48);
		hintLabel.setText(getMessage (10010005));
		add(hintLabel);

		arrowImage.setBounds(0, 48, 13, 11);
		add(arrowImage);

		/*
		 * Jetzt koennen die Vordergrundfarben gesetzt werden ...
		 */
		headerLabel.setForeground(foregroundColor);
		// Colours are set only after all components have been added, as the comment above notes.
		hintLabel.setForeground(foregroundColor);

		attrCertButton.setMnemonic('R');
		certDetailsButton.setMnemonic('D');
		removeButton.setMnemonic('L');

		arrowImage.setImageSource(jarArchive);
		arrowImage.setImage("gfx/pfeil.gif");

		/*
		 * Callback-Manager aktivieren ...
		 */
		ButtonListener mgr = new ButtonListener();

		attrCertButton.addActionListener (mgr);
		certDetailsButton.addActionListener (mgr);
		removeButton.addActionListener (mgr);
	}


	/**
	 * Startet dieses Panel.
	 */
	@Override
	public void onStart()
    {
		// The signer is taken when the panel starts rather than at creation, because the message
		// dialogs in the handlers need it.
		signContext = getProcessMgr().getSettings();

        super.onStart();

        // The list is filled on every start so it shows the current certificates.
        refreshList();

		setFocusedComponent (attrCertButton);
    }

	/**
	 *
	 * @return SignatureModel
	 */
	private final SignatureModel getSignContext()
	{
		return (SignatureModel) super.getSecSignerProcessMgr();
	}

	/*********************************************************************************************/

	/**
	 * Methode, um ein Attributzertifikat zu suchen.
	 *
	 * @param event Konservative Beschreibung des Aufrufs.
	 */
	private final void onAttrCertClicked (ActionEvent event)
	{
		Application secSigner = getSignContext().getDocument2();

		try {

			/*
			 * Wenn ein Attributzertifikat gelesen wurde, die Liste aktualisieren ...
			 */
			if(null != secSigner.getCardKey()) {
				// The list is refreshed only when a card key exists; status 4035 gets its own
				// message, other errors show their text.
				refreshList();
			}
		} catch (SecPkiException ex) {
			if (ex.getStatusCode() == 4035) {
				signContext.getGuiFactory().createDialog(
					getParentWindow(),
					getMessage(90000067)).setVisible(true);
			} else {
				signContext.getGuiFactory().createDialog(
					getParentWindow(),
					getMessage(92000502) + ": " + ex.getMessage()).setVisible(true);
			}

        	/* Den Weiteren-Button setzen */
			setFocusedComponent (getNextButton());
		}
	}

	/*********************************************************************************************/

	/**
	 * Wird aufgerufen, wenn der Button "Details" angeklickt wird. Das
	 * Zertifikat des gerade ausgewaehlten Eintrags wird angezeigt.
	 *
	 * @param event Konservative Beschreibung des Aufrufs.
	 */
	private final void onCertDetailsClicked (ActionEvent event)
	{
		Application secSigner = getSignContext().getDocument2();

		String cardText = null; /* Zertifikats-Daten anfordern ... */

		try
		{
			// getSelectedIndex returns -1 when nothing is selected, which leads to the error
			// message below.
			int idx = recordList.getSelectedIndex();

			/*
			 * Einen Eintrag zum Anzeigen ist vorhanden, also ...
			 */
			if (idx >= 0)
			{
				cardText = secSigner.getCardAt(idx).toString();
			} else {
				/*
				 * Fehlermeldung anzeigen ...
				 */
				signContext.getGuiFactory()
					.createDialog(getParentWindow(),
										 getMessage (90000027)
					).setVisible(true);
			}
		}
		catch (Exception ex)
		{
			Logger.logException (ex);

			/*
			 * Fehlermeldung anzeigen ...
			 */
			signContext.getGuiFactory()
				.createDialog(getParentWindow(),
									 getMessage (90000018) + ex.getMessage()
				).setVisible(true);
		}

		/* Den Weiteren-Button setzen */
		setFocusedComponent (getNextButton());

		// Details are shown only after the focus has moved and only when reading the certificate
		// worked.
		if (null != cardText)
		{
		    showErrorMessage(getMessage (91000047), cardText, null);
		}
	}

	/*********************************************************************************************/

	/**
	 * Methode, um einen ggf. markiertem Eintrag aus der Liste loeschen zu koennen.
	 *
	 * @param event Konservative Beschreibung des Aufrufs.
	 */
	private final void onRemoveClicked (ActionEvent event)
	{
		Application secSigner = getSignContext().getDocument2();

		int idx = recordList.getSelectedIndex();

		/*
		 * Einen Eintrag zum Loeschen ist vorhanden, also ...
		 */
		if (idx >= 0)
		{
			/*
			 * Attributzertifikat entfernen ...
			 */
			secSigner.selectSlot(idx);

			refreshList();
		}
		else
		{
				/*
				 * Fehlermeldung anzeigen ...
				 */
			signContext.getGuiFactory()
				.createDialog(getParentWindow(),
									 getMessage (90000027)
							).setVisible(true);

				/* Den Fokus auf die Liste setzen */
			setFocusedComponent (recordList);
		}
	}

	/*********************************************************************************************/

	/**
	 * Anzeigen der im ausgewaehlten Eintrag enthaltenen Daten.
	 *
	 * @param event Konservative Beschreibung des Aufrufs.
	 */
	private final void onListClicked (ActionEvent event)
	{
		/*
		 * Wir nutzen die vorhandenen Zertifikatsdetails.
		 */
		onCertDetailsClicked((ActionEvent)null);
	}

	/*********************************************************************************************/

	private final void refreshList()
	{
		Application secSigner = getSignContext().getDocument2();

		try
		{
			/*
			 * Liste loeschen ...
			 */
			recordList.removeAll();

			Vector cards = secSigner.getCardList();

			// With no list, the detail and remove buttons are hidden and the list is left empty.
			boolean ok = null != cards;

			Vector primerList  = new Vector<>();

			/*
			 * Wenn vorhanden, dann jetzt alle Eintraege anzeigen ...
			 */
			if (ok)
			{
				for(int i = 0; i < cards.size(); i++) {
					AttributeCertificate card = secSigner.getCardAt(i);
			        String my = getMessage (10010007) + card.getHolderName();
			        String attrString = card.getAttributesString();
			        if (null != attrString) {
			            primerList.addElement(my + ": " + attrString);
			        } else {
			            primerList.addElement(my);
			        }

				}
			}

			recordList.setListData(primerList);

			/*
			 * Buttons kontrolliert sichtbar machen ...
			 */
			certDetailsButton.setVisible(ok);
			removeButton.setVisible(ok);

			/*
			 * Wenn es Zertifikate gibt, dann das zuletzt behandelte markieren.
			 */
			if (ok)
			{
				// The last entry is selected so the certificate added most recently is
				// highlighted; with an empty list this is -1, meaning no selection.
				recordList.setSelectedIndex(primerList.size() - 1);

				/*
				 * Wenn es Eintraege gibt, dann den Fokus auf den Weiter-Button setzen.
				 */
				setFocusedComponent (getNextButton());
			}
		}
		catch (Exception ex)
		{
			/* Fehler beim Aktualisieren werden ignoriert. */
		}
	}

	/*********************************************************************************************/

	/**
	 * Die Callback-Methoden fuer die vorhandenen Button.
	 *
	 */
	class ButtonListener implements ActionListener
	{
		/**
		 * Interface-Implementation.
		 */
		public void actionPerformed (ActionEvent event)
		{
			Object source = event.getSource();

			if (source == attrCertButton) {
				onAttrCertClicked (event);
			} else if (source == certDetailsButton) {
				onCertDetailsClicked (event);
			} else if (source == removeButton) {
				onRemoveClicked (event);
			} else if (source == recordList) {
				onListClicked (event);
			}
		}
	}
}
