package welroren.secsignersigg;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

//-----------------------------------------------------------------------------------------------------------------------
// SignatureVerifyDialog																								|
//-----------------------------------------------------------------------------------------------------------------------
//	This dialog collects files that are dropped onto its table and lets the user choose the type of signatures
//	to create for them. Dropped signature files are handed to the controller and the verify-signature-dialog
//	is invoked for them.
//-----------------------------------------------------------------------------------------------------------------------
class SignatureVerifyDialog extends BaseDialog2 {
	//-------------------------------------------------------------------------------------------------------------------
	// Dialog elements.
	//-------------------------------------------------------------------------------------------------------------------
	private IconLabel arrowIcon;															// Icon showing a right arrow.
	private JLabel headerLabel;																// Label showing a header message.
	private JTable fileTable;																// Table showing the selected files.
	private FileListModel fileListModel;													// Model of the table showing the selected files.
	private JComboBox formatCombo;															// Combobox for the selection of the signature type.
	private JLabel fileLabel;																// Label describing the combo box next to it.
	
	//---CONSTRUCTOR------------------------------------------------------------------------------------------------------
	//	Create a new instance of this dialog.
	//-------------------------------------------------------------------------------------------------------------------
	public SignatureVerifyDialog() {
		super(30, 35);
	}
	
	//---initialize-------------------------------------------------------------------------------------------------------
	//	Initialize this dialog.
	//-------------------------------------------------------------------------------------------------------------------
	@Override
	public void initialize() {
		super.initialize();
		JarArchive im = theme.getResources();
		//----------------------------------------------------------------------------------------------------------------
		// Add an arrow icon.
		//----------------------------------------------------------------------------------------------------------------
		arrowIcon = new IconLabel();
		arrowIcon.setImageSource(im);
		arrowIcon.setImage("gfx/pfeil.gif");
		arrowIcon.setBounds(0, 8, 13, 11);
		topPanel.add(arrowIcon);
		//----------------------------------------------------------------------------------------------------------------
		// Add the explanation message.
		//----------------------------------------------------------------------------------------------------------------
		headerLabel = new JLabel(getFormattedMessage(10600015, getMessage(10600023) + " "));
		headerLabel.setBounds(15, 4, 485, 20);
		headerLabel.setForeground(foregroundColor);
		headerLabel.setBackground(bgColor);
		headerLabel.setFont(normalFont);
		topPanel.add(headerLabel);
		//------------------------------------------------------------------------------------------------------------
		// Create the JTable that will display the selected files.
		//------------------------------------------------------------------------------------------------------------
		fileListModel = new FileListModel();
	    fileTable = new JTable(fileListModel);
	    JScrollPane scrollPane = new JScrollPane(fileTable);
	    scrollPane.setBackground(Color.WHITE);
	    fileTable.addKeyListener(new DeleteKeyListener());
	    fileTable.setFillsViewportHeight(true);
    	scrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 0, 5, 10), BorderFactory.createLineBorder(Color.BLACK)));
    	new DropTarget(scrollPane, new FileDropListener()); // Allow the panel to accept dropped files.
		// The scroll pane, not the table, is the drop target, so drops on the empty area below the
		// rows are also taken.
		middlePanel.add(scrollPane);
		int nx = nextButton.getX();
		int ny = nextButton.getY();
		fileLabel = new JLabel(BilingualStrings.getMessage(10600002) + ":");
		fileLabel.setHorizontalAlignment(SwingUtilities.RIGHT);
		fileLabel.setForeground(foregroundColor);
		fileLabel.setBackground(bgColor);
		fileLabel.setFont(normalFont);
		// The label and combo box are placed to the left of the next button, measured from its
		// current position.
		fileLabel.setBounds(nx - 280, ny, 95, 20);
		bottomPanel.add(fileLabel);
		Configuration conf = getModel4().getDocument2().getConfig();
		// The combo box entries are in this fixed order; the index chosen here is used for format
		// types in onNext and acceptsFile.
		String[] stt = new String[] { BilingualStrings.getMessage(10600016) + " (" + conf.getPkcs7SignatureExtension() + ")",
									  BilingualStrings.getMessage(10600017) + " (" + conf.getEmbeddedPkcs7SignatureExtension() + ")",
									  BilingualStrings.getMessage(10600018),
									  BilingualStrings.getMessage(10600019) + " (" + conf.getEncryptedSignatureExtension() + ")" };
		int selectedOption = conf.getExePreselectedFormat();
		formatCombo = new JComboBox(stt);
		formatCombo.setSelectedIndex(0);
		formatCombo.setBounds(nx - 180, ny - 2, 165, 24);
		// The stored option from the configuration replaces index 0 chosen just before.
		formatCombo.setSelectedIndex(selectedOption);
		bottomPanel.add(formatCombo);
		theme.applyButtonSized(nextButton, getMessage(91000028), 71);
		nextButton.setToolTipText(BilingualStrings.getMessage(10600022));
		nextButton.setMnemonic('S');
		helpButton.setVisible(false);
	}
	
	/**
	 * Every file is accepted unless the third format is selected, in which case the file extension
	 * must contain "pdf", such as "x.PDF" or "x.pdfa".
	 */
	private final boolean acceptsFile(File f) {
		return (formatCombo.getSelectedIndex() != 2) || (NameUtil.getExtension(f.getName()).toLowerCase().indexOf("pdf") >= 0);
	}
	
	private final SignatureRecord loadRecord(File f) throws IOException, ParseException {
		if (null == f) { return null; }
		if (f.isDirectory()) { return null; }
		String fn = f.getName().toLowerCase();
		// The signature type is guessed from the file name alone, in lower case, so ".P7S" and
		// ".p7s" behave alike.
		boolean probablyPKCS7 = fn.endsWith(".pkcs7") || fn.endsWith(".p7")   || fn.endsWith(".p7s") ||
								fn.endsWith(".p7m")   || fn.endsWith(".pk7")  || fn.endsWith(".cms") ||
								fn.endsWith(".ads")   || fn.endsWith("-signed.pdf") || fn.endsWith("encrypted");
		SignatureRecord sr = null;
		// Only files whose names suggest a signature or end in "pdf" are read; for all other files
		// the buffer stays null and no record is built.
		byte[] ba = (probablyPKCS7 || fn.endsWith("pdf") ? FileUtil.readFile(f) : null);
		// A PDF with a name that does not mark it as a signature is treated as a signature only if
		// it can be parsed; an unparsable PDF falls through and is returned as null.
		if (!probablyPKCS7 && StringUtil.isPdf(ba)) {
			try {
				new PdfDocument2(ba);
				probablyPKCS7 = true;
				sr = new SignatureRecord();
				sr.setSignature(ba);
			} catch (ParseException px) {
				//------------------------------------------------------------------------------------------------------
				// The PDF cannot be parsed, so the file is not treated as a signature.
				//------------------------------------------------------------------------------------------------------
			}
		}
		if (probablyPKCS7) {
			//--------------------------------------------------------------------------------------------------------
			// The file is treated as a signature. For a PKCS#7 signature without content, we look for the
			// detached signed document next to it.
			//--------------------------------------------------------------------------------------------------------
			sr = new SignatureRecord();
			sr.setSignature(ba);
			// PDF and XML signatures carry their document inside, so only other content is parsed
			// as PKCS#7 and searched for a detached document.
			if (!StringUtil.isPdf(ba) && !StringUtil.isXml(ba, null)) {
				//----------------------------------------------------------------------------------------------------
				// The signature is not a PDF or an XML, so we handle it like a PKCS#7 file.
				//----------------------------------------------------------------------------------------------------
				boolean noDocumentContent = false;
				SignedData p = null;
				try {
					p = new SignedData(ba);
					// If parsing fails, noDocumentContent stays false and the record holds only
					// the signature.
					noDocumentContent = !p.hasContent();
				} catch (Exception ex) {
					//------------------------------------------------------------------------------------------------
					// Parse errors are ignored here.
					//------------------------------------------------------------------------------------------------
				}
				if (noDocumentContent) {
					// Find a document with the same file name, except for the file extension.
					String fileName = f.getAbsolutePath();
					int idx = fileName.lastIndexOf('.');
					boolean isDetachedContent = false;
					File u = null;
					// A dot at index 0 or no dot at all leaves no base name, so no sibling file is
					// searched for; for "/docs/a.pdf.p7s" the first candidate is "/docs/a.pdf".
					if (idx > 0) {
						fileName = fileName.substring(0, idx);
						if (null != fileName) {
							u = new File(fileName);
							// An existing directory with the base name is not taken as content,
							// and the folder scan is then skipped.
							if (u.exists()) {
								isDetachedContent = !u.isDirectory();
							} else {
								//----------------------------------------------------------------------------------------
								// The file does not exist. We accept another file in the same folder with the same
								// name apart from its extension, if there is exactly one such file.
								//----------------------------------------------------------------------------------------
								u = null;
								File d = f.getParentFile();
								File[] files = (null == d ? null : d.listFiles());
								int fileCount = (null == files ? 0 : files.length);
								String sigFileName = f.getName();
								String candidateFileName = NameUtil.stripExtension(sigFileName);
								for (int k = 0; k < fileCount; ++k) {
									File fk = files[k];
									if (fk.isFile()) {
										String fkName = fk.getName();
										// The signature file itself and files ending in ".tsr" or
										// ".ors" are never taken as the signed document.
										if (!sigFileName.equalsIgnoreCase(fkName) && !fkName.endsWith(".tsr") && !fkName.endsWith(".ors")) {
											fkName = NameUtil.stripExtension(fkName);
											if (null != fkName) {
												if (candidateFileName.equalsIgnoreCase(fkName)) {
													// A second file with the same base name makes the
													// match ambiguous, so no detached document is taken
													// and the search stops.
													if (null != u) { isDetachedContent = false; u = null; break; }
													isDetachedContent = true;
													u = fk;
												}
											}
										}
									}
								}
							}
						}
					}
					// This is reached when the name search found no file, found a directory, or
					// found more than one match.
					if (!isDetachedContent) {
						//------------------------------------------------------------------------------------------------
						// If we were not able to detect a file (or multiple files) with a similar name,
						// we will check if there is a file with the serial number of the signing certificate
						// as its file name.
						//------------------------------------------------------------------------------------------------
						String serialFileName = p.getContactInfo(0);
						if (null != serialFileName) {
							u = new File(f.getParentFile(), serialFileName);
							isDetachedContent = (u.exists() && u.isFile());
						}
					}
					if (isDetachedContent) {
						//--------------------------------------------------------------------------------------------
						// We have just found a file that we assume to be the signed content of the
						// signature file we had selected before.
						//--------------------------------------------------------------------------------------------
						byte[] documentContent = null;
						FileInputStream fis = null;
						// Content below 10000000 bytes is read into memory; larger content is kept
						// as an open stream, so exactly one of document and document stream is set
						// on the record.
						if (u.length() < 10000000) {
							Logger.logDefault("Reading signed file into buffer");
							documentContent = FileUtil.readFile(u);
						} else {
							Logger.logDefault("Keeping stream from signed file");
							fis = new FileInputStream(u);
						}
						sr.setDocument(documentContent);
						sr.setDocumentStream(fis);
						sr.setDocumentFileName(u.getName());
						sr.setDocumentUrl(u.getAbsolutePath());
					}
				}
			}
		}
		return sr;
	}
	
	private final List<File> parseDroppedItems(String s) {
		List<File> result = new ArrayList<File>(1);
		StringTokenizer st = new StringTokenizer(s, "\r\n");
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			// Lines starting with "#" are comments in a URI list and are skipped.
			if (item.startsWith("#")) { continue; }
			try {
				Logger.logInfo("Dropped item: " + item);
				File file = null;
				if (item.indexOf("://") > 0) {
					URI uri = new URI(item);
					file = new File(uri);
				} else {
					file = new File(item);
				}
				result.add(file);
			} catch (Exception ex) {
				Logger.logError("Dropped item (" + item + ") cannot be identified as file: " + ex);
			}
		}
		return result;
	}
	//-------------------------------------------------------------------------------------------------------------------
	// getModel4																											|
	//-------------------------------------------------------------------------------------------------------------------
	//	Get the controller as SignatureVerifyController.
	//-------------------------------------------------------------------------------------------------------------------
	private final SignatureVerifyController getModel4() {
		// The controller set for this dialog must be a SignatureVerifyController, or this cast
		// fails.
		return (SignatureVerifyController) super.getSecSignerProcessMgr();
	}
	
	@Override
	public boolean canNavigate() {
		// Navigation needs at least one listed file and is blocked while the controller already
		// holds signed content.
		return !fileListModel.hasNoFiles() && !getModel4().hasSignedContent();
	}
	
	//---onNext-----------------------------------------------------------------------------------------------------------
	//	When the user clicks the next button, we read the selected files, create a signature record for each of them
	//	and pass the records to the controller.
	//-------------------------------------------------------------------------------------------------------------------
	@Override
	protected void onNext() {
		if (canNavigate()) {
			int count = fileListModel.fileCount(); // count keeps the count of files to sign.
			boolean outOfMemory = false;
			// One buffer per listed file, filled in iteration order; the second loop relies on the
			// same order to pair files with buffers.
			byte[][] bufferedContent = new byte[count][];
			//--------------------------------------------------------------------------------------------------------
			// Try to read the content of the selected contents to memory.
			//--------------------------------------------------------------------------------------------------------
			try {
				{
					int idx = 0;
					for (Iterator<File> iterator = fileListModel.fileIterator(); iterator.hasNext(); ) {
						File f = iterator.next();
						bufferedContent[idx++] = FileUtil.readFile(f);
					}
				}
			} catch (Exception ex) {
				Logger.logException(ex);
				outOfMemory = true;
			} catch (OutOfMemoryError mex) {
				Logger.logException(mex);
				getProcessMgr().getSettings().getGuiFactory().createDialog(getParentWindow(), getMessage(10600027) + mex.getMessage()).setVisible(true);
				outOfMemory = true;
			}
			try {
				int selectedIndex = formatCombo.getSelectedIndex();
				// Combo index 0 maps to type 0, 1 to 5, 2 to 3; index 3 also gives type 0 and
				// signs on the server (signDocument(isServer)).
				int type = (selectedIndex == 2 ? 3 : selectedIndex == 1 ? 5 : 0);
				boolean abortNavigation = (selectedIndex == 3);
				SignatureRecord[] records = new SignatureRecord[count];
				int idx = 0;
				for (Iterator<File> iterator = fileListModel.fileIterator(); iterator.hasNext(); ) {
					File f = iterator.next();
					records[idx] = new SignatureRecord();
					//--------------------------------------------------------------------------------------------
					// Populate the members of the signature record created for the current file.
					//--------------------------------------------------------------------------------------------
					if (outOfMemory) {
						records[idx].setDocumentStream(new FileInputStream(f));
					} else {
						records[idx].setDocument(bufferedContent[idx]);
					}
					records[idx].setDocumentUrl(f.getAbsolutePath());
					records[idx].setDocumentFileName(f.getName());
					// Format type 3 is only kept for PDF content.
					if (type == 3 && !StringUtil.isPdf(bufferedContent[idx])) {
						records[idx].setSignatureFormatType(0);
					} else {
						records[idx].setSignatureFormatType(type);
					}
					++idx;
				}
				getModel4().setSignatureRecords(records); // Set it on the model.
				((SignatureDialogManager) getProcessMgr()).signDocument(abortNavigation);
			} catch (Exception ex) {
				Logger.logException(ex);
			}
		}
	}
	
	private class ShowDialogTask implements Runnable {
		
		@Override
		public void run() {
			try {
				// Shows the dialog the controller chooses; failures are only logged.
				logMessage(getModel4().selectDialog(true));
			} catch (Exception e) {
				Logger.logWarning("Could not invoke the verify-signature-dialog: " + e.getMessage());
				Logger.logException(e);
			}
		}
	}
	
	private class DelayedLaunchThread extends Thread {
		
		@Override
		public void run() {
			//------------------------------------------------------------------------------------------------------------
			// Wait briefly, then show the dialog on the event dispatch thread.
			//------------------------------------------------------------------------------------------------------------
			try {
				// The short pause lets the drop finish before the dialog is shown on the event
				// dispatch thread.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Logger.logWarning("Could not wait before invoking the verify-signature-dialog: " + e.getMessage());
				Logger.logException(e);
			}
			SwingUtilities.invokeLater(new ShowDialogTask());
		}
	}
	
	//-------------------------------------------------------------------------------------------------------------------
	// FileDropListener																									|
	//-------------------------------------------------------------------------------------------------------------------
	//	This listener takes dropped files and adds them to the table. It is registered on the file scroll panel.
	//-------------------------------------------------------------------------------------------------------------------
	private class FileDropListener implements DropTargetListener {
		
		@Override
		public void dragEnter(DropTargetDragEvent dtde) {
			// Not used
		}
		
		@Override
		public void dragExit(DropTargetEvent dte) {
			// Not used
		}
		
		@Override
		public void dragOver(DropTargetDragEvent dtde) {
			// Not used
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void drop(DropTargetDropEvent event) {
			// Ok, get the files that were dropped.
			try {
				Transferable tr = event.getTransferable();
				DataFlavor[] flavors = tr.getTransferDataFlavors();
				for (int i = 0; i < flavors.length; i++) {
					// The "text/uri-list" flavor covers drag sources that deliver a
					// newline-separated list of URIs instead of a Java file list.
					DataFlavor flavor = new DataFlavor("text/uri-list;class=java.lang.String");
					boolean isFile = flavors[i].isFlavorJavaFileListType();
					if (isFile || flavors[i].match(flavor)) {
						// The drop is accepted with the first flavor that can be read as files;
						// the remaining flavors are not looked at.
						event.acceptDrop(event.getDropAction());
						List<File> files = null;
						if (isFile) {
							files = (List<File>) tr.getTransferData(flavors[i]);
						} else {
							String originalItems = (String) tr.getTransferData(flavor);
							files = parseDroppedItems(originalItems);
						}
						//------------------------------------------------------------------------------------------------------------
						// Take the dropped files.
						//------------------------------------------------------------------------------------------------------------
						for (Iterator<File> iterator = files.iterator(); iterator.hasNext();) {
							File file = iterator.next();
							String filePath = file.getAbsolutePath();
							// Directories and paths already listed are skipped; paths are compared
							// without regard to case.
							if ((!file.isFile()) || (fileListModel.containsPath(filePath))) {
								continue;
							}
							SignatureRecord sr = loadRecord(file);
							// A file that is not a signature goes into the table only if it fits
							// the selected format; a signature is passed to the controller instead
							// and never listed.
							if (null == sr) {
								if (acceptsFile(file)) {
									fileListModel.addFile(file);
								}
							}
							if (null != sr) {
								//------------------------------------------------------------------------------------
								// Forward the loaded signature to the model.
								//------------------------------------------------------------------------------------
								getModel4().setSignature(sr.getSignature());
								getModel4().setSignatureFileName(file.getName());
								getModel4().setSignatureUrl(filePath);
								getModel4().setDocument(sr.getDocument());
								getModel4().getSignatureRecords()[getModel4().getSignatureIndex()].setDocumentStream(sr.getDocumentStream());
								getModel4().setDocumentFileName(sr.getDocumentFileName());
								getModel4().setDocumentUrl(sr.getDocumentUrl());
								// Each dropped signature starts its own delayed launch, and the
								// controller keeps only the values set last.
								new DelayedLaunchThread().start();
							}
						}
						event.dropComplete(true); // Done, nothing else to do.
						return;
					}
				}
				// No flavor of the dropped data could be taken as a file.
				Logger.logError("Dropped item cannot be recognized as a file.");
			} catch (Throwable t) {
				t.printStackTrace();
				event.rejectDrop();
			}
		}
		
		@Override
		public void dropActionChanged(DropTargetDragEvent dtde) {
			// Not used.
		}
	}

	//-------------------------------------------------------------------------------------------------------------------
	// DeleteKeyListener																									|
	//-------------------------------------------------------------------------------------------------------------------
	//	This key listener listens for DEL-keys and deletes the selected table rows if the user presses the DEL-key. It
	//	is registered on the table.
	//-------------------------------------------------------------------------------------------------------------------
	private class DeleteKeyListener extends KeyAdapter {
		
		//---keyPressed-----------------------------------------------------------------------------------------------
		//	If the user presses the DEL-key, this method removes all selected rows from the table.
		//-------------------------------------------------------------------------------------------------------------
		@Override
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
				int[] rows = fileTable.getSelectedRows();
				int len = (rows == null ? 0 : rows.length);
				if (len > 0) {
					// Rows are removed from the highest selected index down, so removing one row
					// does not shift the indexes still to be removed.
					for (int i = len - 1; i >= 0; i--) { fileListModel.removeRow(rows[i]); } // Delete them one by one.
				}
			}
		}
	}
	
	//-------------------------------------------------------------------------------------------------------------------
	// FileListModel																									|
	//-------------------------------------------------------------------------------------------------------------------
	//	This table model manages a list of selected files. The user can select this list in the table containing selected
	//	files.
	//-------------------------------------------------------------------------------------------------------------------
	private class FileListModel extends AbstractTableModel {
		
		private LinkedList<File> files = new LinkedList<File>();
		
		@Override
		public String getColumnName(int column) {
			return "";
		}
		
		@Override
		public int getColumnCount() {
			return 1;
		}
		
		@Override
		public int getRowCount() {
			// Returns 0 when the list is null, so the table shows no rows.
			return (files == null) ? 0 : files.size();
		}
		
		@Override
		public Object getValueAt(int row, int column) {
			// Rows outside the list show an empty string instead of failing.
			if ((files != null) && (row < files.size())) {
				return files.get(row).getAbsolutePath();
			}
			return "";
		}
		
		public void addFile(File f) {
			files.add(f);
			fireTableDataChanged();
		}
		
		public void removeRow(int row) {
			files.remove(row);
			fireTableDataChanged();
		}
		
		public boolean containsPath(String path) {
			if (null == files) { return false; }
			for (File x : files) {
				if (x.getAbsolutePath().equalsIgnoreCase(path)) { return true; }
			}
			return false;
		}
		
		public Iterator<File> fileIterator() {
			return files.iterator();
		}
		
		public boolean hasNoFiles() {
			return files.isEmpty();
		}
		
		public int fileCount() {
			return files.size();
		}
	}
}
