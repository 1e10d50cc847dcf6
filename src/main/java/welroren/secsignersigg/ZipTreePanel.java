/*
 * Shows the entries of a ZIP archive, given as bytes, as an expanded JTree. load writes the bytes
 * to a temporary file, then rebuildTree opens it with ZipFile and turns each entry into a node
 * keyed by a ZipEntryKey. Each node goes under a directory node found by a preorder search on the
 * concatenated path, and missing directory nodes are created. A listener records the selected
 * node, and mouse listeners go to the tree. close releases the archive and deletes the temporary
 * file, after which load must not be called.
 */
package welroren.secsignersigg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

class ZipTreePanel extends JPanel {

	private ZipFile zipFile;
	/**
	 * Path of the temporary copy; it is null when no bytes were given or the file could not be
	 * created, and then rebuildTree does nothing.
	 */
	private String zipPath;
	private String displayName;
	private DefaultMutableTreeNode rootNode;
	/**
	 * Maps each full path (dirPath + entryName) to its ZipEntryKey; a later entry with the same
	 * path overwrites the earlier one.
	 */
	private HashMap nodesByKey;
	private DefaultMutableTreeNode selectedNode;
	protected JTree tree;
	protected DefaultTreeModel treeModel;
	protected DefaultTreeCellRenderer cellRenderer;

	public ZipTreePanel() {
		super();
		// With asksAllowsChildren false the tree treats any node without children as a leaf, so an
		// empty directory is shown like a file.
		treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("ZIP"),
				false);
		tree = new JTree(treeModel);
		tree.addTreeSelectionListener(new SelectionTracker());
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		cellRenderer = new ZipCellRenderer();
		tree.setCellRenderer(cellRenderer);
		setLayout(new BorderLayout());
		add(tree);
		this.rootNode = (DefaultMutableTreeNode) treeModel.getRoot();
		this.nodesByKey = new HashMap();
		this.displayName = null;
		setBorder(new LineBorder(Color.BLACK));
	}

	/**
	 * Listeners are added to the tree rather than the panel, so they receive clicks on the tree
	 * nodes.
	 */
	public synchronized void addMouseListener(MouseListener ml) {
		this.tree.addMouseListener(ml);
	}

	public synchronized MouseListener[] getMouseListeners() {
		return this.tree.getListeners(MouseListener.class);
	}

	/**
	 * A null byte array yields a null path and leaves the tree as it was.
	 */
	public void load(byte[] zipBytes, String title) {
		this.zipPath = writeTempFile(zipBytes);
		this.displayName = title;
		rebuildTree();
	}

	/**
	 * The path is assigned before writing, so if the write fails, the returned path still names
	 * the created file. deleteOnExit also removes the file at JVM exit if close has not.
	 */
	private final String writeTempFile(byte[] zipBytes) {
		String zipTmp = null;
		File f;
		FileOutputStream s;

		if (zipBytes == null)
			return null;

		try {
			f = File.createTempFile("welroren_zip_", ".tmp");
			f.deleteOnExit();
			zipTmp = f.getAbsolutePath();
			s = new FileOutputStream(f);
			s.write(zipBytes);
			s.flush();
			s.close();
			s = null;
			f = null;
		} catch (IOException ioex) {
			Logger.logException(ioex);
		}

		return zipTmp;
	}

	/**
	 * Entry names are split at the last '/' before the final character, so a trailing directory
	 * slash is skipped. For example, 'a/b/c.txt' gives key ('a/b/', 'c.txt') and 'a/b/' gives
	 * ('a/', 'b/'), while 'a/' or 'x.txt' keep the whole name as dirPath with an empty entryName.
	 * Parents are found with a key holding only the directory path, which matches any node whose
	 * dirPath + entryName equals it.
	 */
	private final void rebuildTree() {
		if (this.zipPath == null)
			return;

		try {
			ZipEntryKey entryKey;
			ZipEntry entry;
			String displayName;
			int i;

			this.rootNode.removeAllChildren();
			// The root label shows the title, or the temporary path when no title was given,
			// because toString shows entryName when it is not empty.
			this.rootNode.setUserObject(new ZipEntryKey("ZIP:",
					(this.displayName != null) ? this.displayName : this.zipPath));
			this.zipFile = new ZipFile(this.zipPath);
			Enumeration e = this.zipFile.entries();

			// collect all the entries and add the needed parents to the tree;
			// subdirectories have to be added by adding all parent directories
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode node;

				entry = (ZipEntry) e.nextElement();

				// replace two-byte sequences in the entry name
				displayName = decodeEntryName(entry.getName());

				int lastIndex = displayName.lastIndexOf("/",
						displayName.length() - 2);
				String entryName = displayName;
				String entryPath = "";
				if (lastIndex > -1) {
					entryName = displayName.substring(0, lastIndex + 1);
					entryPath = displayName.substring(lastIndex + 1);
				}
				entryKey = new ZipEntryKey(entryName, entryPath);

				this.nodesByKey.put(entryKey.getPath(true), entryKey);

				if (entry.isDirectory() == true) {
					// Exactly one slash marks a top-level directory such as 'a/'. A deeper
					// directory is attached to its existing parent node and is left out of the
					// tree when that parent is not found.
					if (displayName.indexOf("/") == displayName.lastIndexOf("/")) {
						node = new DefaultMutableTreeNode(entryKey, true);
						this.rootNode.add(node);
					} else {
						node = findNode(new ZipEntryKey(entryName, ""));
						DefaultMutableTreeNode parent1 = new DefaultMutableTreeNode(
								entryKey, true);
						if (null != node)
							node.add(parent1);
					}
				} else {
					node = new DefaultMutableTreeNode(entryKey, false);
					DefaultMutableTreeNode parent1 = null;
					if (lastIndex < 0) {
						this.rootNode.add(node);
					} else {
						// A file under a missing directory gets that directory created: directly
						// under the root for a single level, or segment by segment for deeper
						// paths.
						parent1 = findNode(new ZipEntryKey(entryName, ""));
						if (parent1 == null) {
							if (displayName.indexOf("/") == displayName
									.lastIndexOf("/")) {
								ZipEntryKey newParentKey = new ZipEntryKey(entryName,
										"");
								DefaultMutableTreeNode newParent = new DefaultMutableTreeNode(
										newParentKey, true);
								this.rootNode.add(newParent);
								parent1 = newParent;
								parent1.add(node);
							} else {
								// For 'a/b/' the loop creates or reuses 'a/' with key ('a/', '')
								// and then 'a/b/' with key ('a/', 'b/'), each looked up by the
								// accumulated segPath; the file ends up under the deepest node,
								// and empty segments are skipped.
								String entrySegs[] = StringUtil.splitChars(entryName,
										new char[] { '/' });
								int k;
								DefaultMutableTreeNode recursiveParent = this.rootNode;
								StringBuffer segPath = new StringBuffer();

								for (k = 0; k < entrySegs.length; k++) {
									if (entrySegs[k].length() < 1)
										continue;
									ZipEntryKey hierarchyEntryKey = new ZipEntryKey(
											segPath.toString(), entrySegs[k]
													+ "/");
									if (k == 0) {
										hierarchyEntryKey = new ZipEntryKey(
												entrySegs[0] + "/", "");
									}
									segPath.append(entrySegs[k]).append("/");
									this.nodesByKey.put(
											hierarchyEntryKey.getPath(true),
											hierarchyEntryKey);
									DefaultMutableTreeNode hierarchicalNode = findNode(new ZipEntryKey(
											segPath.toString(), ""));
									if (hierarchicalNode == null) {
										DefaultMutableTreeNode parent2 = new DefaultMutableTreeNode(
												hierarchyEntryKey, true);
										recursiveParent.add(parent2);
										recursiveParent = parent2;
									} else {
										recursiveParent = hierarchicalNode;
									}
								}
								recursiveParent.add(node);
							}
						} else {
							parent1.add(node);
						}
					}
				}
			}

			// Setting the root again makes the model notify the tree that the whole structure
			// changed.
			this.treeModel.setRoot(this.rootNode);

			// The row count is read once before expanding, and each expandRow call adds the
			// expanded node's children as visible rows below it.
			int row = this.tree.getRowCount();
			for (i = 0; i < row; i++) {
				this.tree.expandRow(i);
			}
			this.tree.validate();
		} catch (IOException ioex) {
			Logger.logException(ioex);
		}
	}

	/**
	 * Re-encodes the name as UTF-8 and rebuilds it character by character. A -62 lead byte is
	 * always consumed together with the byte after it: if that byte is one of the six listed
	 * values, U+FFFD is appended, otherwise the pair produces nothing. Any exception, such as an
	 * index past the end, returns the name unchanged.
	 */
	private final String decodeEntryName(String name) {
		try {
			byte bytes[] = name.getBytes("UTF-8");
			StringBuffer displayName = new StringBuffer();
			int b;

			for (int i = 0; i < bytes.length; i++) {
				if (bytes[i] == (byte) -62) {
					if (bytes[i + 1] == (byte) -124) {
						displayName.append("\uFFFD");
					}
					if (bytes[i + 1] == (byte) -108) {
						displayName.append("\uFFFD");
					}
					if (bytes[i + 1] == (byte) -127) {
						displayName.append("\uFFFD");
					}
					if (bytes[i + 1] == (byte) -103) {
						displayName.append("\uFFFD");
					}
					if (bytes[i + 1] == (byte) -114) {
						displayName.append("\uFFFD");
					}
					if (bytes[i + 1] == (byte) -102) {
						displayName.append("\uFFFD");
					}
					// skip the second byte of the sequence
					i += 1;
				} else {
					// copy the character
					b = bytes[i] & 0xFF;
					// Other multibyte characters are decoded whole, from the lead byte and the
					// continuation bytes that follow it.
					int len = (b >= 0xF0) ? 4 : (b >= 0xE0) ? 3 : (b >= 0xC0) ? 2 : 1;
					// For example, a byte below 0x80 copies one character, while a lead byte of
					// 0xE0 or more decodes three bytes together and advances i past them.
					displayName.append(new String(bytes, i, len, "UTF-8"));
					i += len - 1;
				}
			}
			return displayName.toString();
		} catch (Exception ex) {
			return name;
		}
	}

	/**
	 * The temporary file is located through the ZipFile's own name, so it is deleted only if an
	 * archive was opened. Afterwards nodesByKey is null, so a later load cannot rebuild the tree.
	 */
	public void close() {
		if (this.zipFile != null) {
			try {
				this.zipFile.close();
			} catch (IOException ioex) {
				// ignored
			}
			String zipFileName = this.zipFile.getName();
			File zipTempFile = new File(zipFileName);
			if (zipTempFile.exists())
				zipTempFile.delete();
			zipTempFile = null;
			this.zipFile = null;
		}
		if (this.nodesByKey != null) {
			this.nodesByKey.clear();
			this.nodesByKey = null;
		}
	}

	public class SelectionTracker implements TreeSelectionListener {

		/**
		 * Keeps the last component of the newly selected path; a component of another type leaves
		 * selectedNode unchanged.
		 */
		public void valueChanged(TreeSelectionEvent tse) {

			// the last path component may not be a DefaultMutableTreeNode
			try {
				selectedNode = (DefaultMutableTreeNode) tse.getPath()
						.getLastPathComponent();
			} catch (ClassCastException cce) {
			}
		}

	}

	// a key that holds separate full path and actual name properties
	// parent path: Folder 1/Folder 2/
	// actual name: File
	// full path: Folder 1/Folder 2/File

	private DefaultMutableTreeNode findNode(Object userObject) {

		// Linear preorder search from the model root for the first node whose user object equals
		// the probe, using the probe's equals, so a ZipEntryKey probe matches by concatenated
		// path; returns null when nothing matches.
		DefaultMutableTreeNode result = null;
		Enumeration en = ((DefaultMutableTreeNode) this.treeModel.getRoot())
				.preorderEnumeration();

		while (en.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) en
					.nextElement();

			if (userObject.equals(node.getUserObject())) {
				result = node;
				break;
			}
		}
		return result;
	}

	/**
	 * dirPath holds the directory part and entryName the last segment, which for a directory ends
	 * in '/'. Equality compares the concatenation, so ('a/', 'b/') equals ('a/b/', '').
	 */
	private class ZipEntryKey {
		private String dirPath;
		private String entryName;

		public ZipEntryKey(String entryPath, String entryName) {
			this.dirPath = entryPath;
			this.entryName = entryName;
		}

		/**
		 * Against an object that is not a key, only dirPath is compared with that object's
		 * toString.
		 */
		public boolean equals(Object value) {
			if (value == null)
				return false;

			if (value instanceof welroren.secsignersigg.ZipTreePanel.ZipEntryKey) {
				ZipEntryKey target = (ZipEntryKey) value;

				return (target.dirPath + target.entryName).equals(this.dirPath
						+ this.entryName);
			} else
				return this.dirPath.equals(value.toString());
		}

		public String toString() {
			return this.getPath(false);
		}

		/**
		 * The full path is dirPath + entryName; the short form, shown as the node label through
		 * toString, is entryName, or dirPath when entryName is empty.
		 */
		public String getPath(boolean fullPathRequested) {
			return (fullPathRequested) ? this.dirPath + this.entryName
					: (this.entryName.length() < 1) ? this.dirPath
							: this.entryName;
		}
	}

	private class ZipCellRenderer extends DefaultTreeCellRenderer {
		public ZipCellRenderer() {
		}

		/**
		 * Delegates to the default renderer, whose label text comes from the node's user object,
		 * that is, the key's short path.
		 */
		public java.awt.Component getTreeCellRendererComponent(JTree tree,
				Object value, boolean selected, boolean expanded, boolean leaf,
				int row, boolean hasFocus) {

			super.getTreeCellRendererComponent(tree, value, selected, expanded,
					leaf, row, hasFocus);
			return this;
		}
	}

}
