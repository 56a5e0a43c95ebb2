package com.ti.et.transferTool.implementation;

import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.gui.FilesListDataModel;
import com.ti.et.transferTool.gui.FilesListTreeModel;
import com.ti.et.transferTool.gui.JTreeTable;
import com.ti.et.transferTool.gui.TransferToolAlertDialog;
import com.ti.et.transferTool.gui.TransferToolComboBox;
import com.ti.et.transferTool.items.IFileSendingToDeviceExclusionCriteria;
import com.ti.et.transferTool.items.TransferToolItem;
import com.ti.et.transferTool.management.TransferToolFileManagement;
import com.ti.et.transferTool.management.TransferToolResourceManagement;
import com.ti.et.transferTool.utils.FileUtils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *
 * File name: TransferTool.java
 *
 * The Transfer Tool dialog: sends files, or an OS update, to the connected handhelds.
 *
 */
public class TransferTool extends JDialog {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = Logger.getLogger(TransferTool.class.getName());

	private static TransferTool instance = null;

	/**
	 * 1: install OS, 2: send to the selected nodes, 3 (and any other): send to all connected handhelds
	 */
	static int mode = 3;

	/**
	 * The criteria handed in with the OS files
	 */
	public static ArrayList<IFileSendingToDeviceExclusionCriteria> osCriterias =
			new ArrayList<IFileSendingToDeviceExclusionCriteria>();

	static JFrame parent;

	/**
	 * Whether the tool was already open when install OS mode was launched
	 */
	static boolean hibrid;

	static String fileChooserPath;

	ArrayList<INodeID> selectedNodes = new ArrayList<INodeID>();

	JButton startTransferButton;
	JButton addFileButton;
	JCheckBox delChkBox;
	String startTransferBtnText;
	String startTransferBtnMnm;

	private final IResourceManagement resourceManager = TransferToolResourceManagement.getResourceManager();
	private final HelperForTransferTool helper = HelperForTransferTool.getInstance();
	private final TransferToolFileManagement fileManagement = new TransferToolFileManagement();
	private TransferToolComboBox destinationComboBox;
	private JTreeTable fileTable;
	private volatile boolean sending;

	/**
	 * @return the only instance of the Transfer Tool
	 */
	public static synchronized TransferTool getInstance() {
		if (null == instance) {
			instance = new TransferTool();
		}
		return instance;
	}

	private TransferTool() {
	}

	/**
	 * Builds the content at the first launch; at each launch, refreshes the destination folders
	 * and, when no transfer runs, clears the last transfer's rows and sets the default texts.
	 */
	void initUI() {
		setModalityType(Dialog.ModalityType.MODELESS);
		if (null == startTransferButton) {
			buildContent();
		}
		destinationComboBox.refreshList();
		if (!sending) {
			helper.getSystemModel().setRoot(new DefaultMutableTreeNode());
			startTransferBtnText = resourceManager.lookupMessage("TransferTool1.Start.Button");
			startTransferBtnMnm = resourceManager.lookupMessage("TransferTool1.Start.Mnemonic");
			setTitle(resourceManager.lookupMessage("TransferTool1.Title"));
			addFileButton.setText(resourceManager.lookupMessage("TransferTool1.AddFiles.Button"));
			startTransferButton.setText(startTransferBtnText);
			startTransferButton.setMnemonic(startTransferBtnMnm.charAt(0));
			startTransferButton.setEnabled(false);
		}
	}

	private void buildContent() {
		addFileButton = new JButton();
		addFileButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addFiles();
			}
		});
		destinationComboBox = TransferToolComboBox.getInstance();
		fileTable = new JTreeTable(helper.getSystemModel());
		fileTable.getSelectionModel().addListSelectionListener(new FilesListSelectionListener(this));
		delChkBox = new JCheckBox(resourceManager.lookupMessage("TransferTool1.Delete.CheckBox"));
		delChkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// clearing the handhelds is a transfer of its own
				if (delChkBox.isSelected()) {
					startTransferButton.setEnabled(true);
				}
			}
		});
		startTransferButton = new JButton();
		startTransferButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (sending) {
					helper.stopTransfer();
				} else {
					startTransfer();
				}
			}
		});

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEADING));
		top.add(addFileButton);
		top.add(new JLabel(resourceManager.lookupMessage("TransferTool1.DestFolder.Label")));
		top.add(destinationComboBox);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(delChkBox, BorderLayout.LINE_START);
		bottom.add(startTransferButton, BorderLayout.LINE_END);
		add(top, BorderLayout.PAGE_START);
		add(new JScrollPane(fileTable), BorderLayout.CENTER);
		add(bottom, BorderLayout.PAGE_END);
	}

	private void addFiles() {
		JFileChooser chooser = new JFileChooser(fileChooserPath);
		chooser.setMultiSelectionEnabled(true);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileFilter(new ButtonAddFileFilter(this, mode != 1));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			populateDialog(chooser.getSelectedFiles());
		}
	}

	/**
	 * Adds a file row for each file, and selects the rows.
	 */
	void populateDialog(File[] files) {
		FilesListTreeModel model = helper.getSystemModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		for (File file : files) {
			model.insertNodeInto(new FilesListDataModel(file.getName(), file), root, root.getChildCount());
		}
		fileTable.selectAll();
	}

	/**
	 * Sends every file of the list to the handhelds of the mode, one thread a handheld.
	 */
	private void startTransfer() {
		FilesListTreeModel model = helper.getSystemModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		String dummyFileName = resourceManager.lookupMessage("TransferTool2.dummyFileName");
		if (root.getChildCount() > 0 && root.getFirstChild().toString().equals(dummyFileName)) {
			model.removeNodeFromParent((FilesListDataModel) root.getFirstChild());
		}
		File[] files = new File[root.getChildCount()];
		for (int i = 0; i < files.length; i++) {
			files[i] = ((FilesListDataModel) root.getChildAt(i)).getFile();
		}
		if (mode != 1 && !destinationComboBox.isValidData(null, files)) {
			return;
		}
		if (delChkBox.isSelected() && !isDeleteConfirmed()) {
			return;
		}

		List<INodeID> nodes = mode == 2 ? selectedNodes : getCommProxy().getConnectedNodes();
		String folder = destinationComboBox.getDestinationFolder();
		boolean isDefaultFolder = folder.equals(resourceManager.lookupMessage("TransferTool1.Default.Dest.Folders.Name"));
		helper.startTransfer(delChkBox.isSelected());
		if (files.length == 0 && delChkBox.isSelected()) {
			root.add(new FilesListDataModel(dummyFileName, new File(dummyFileName)));
		}
		for (int i = 0; i < root.getChildCount(); i++) {
			FilesListDataModel fileRow = (FilesListDataModel) root.getChildAt(i);
			File file = fileRow.getFile();
			String destination = mode == 1 || file.getName().equals(dummyFileName) ? getCommProxy().getDefaultRoot()
					: isDefaultFolder ? resourceManager.lookupMessage("TransferTool.DestFolderName" + FileUtils.getExtension(file.getName()))
					: TransferToolComboBox.toPathOnDevice(folder);
			TransferToolItem item = new TransferToolItem(file, destination, nodes.size());
			helper.getListOfItems().add(item);
			helper.setFileNode(item.getItemIdentifier(), fileRow);
			fileRow.setStatus("");
			fileRow.removeAllChildren();
			for (INodeID node : nodes) {
				FilesListDataModel deviceRow = new FilesListDataModel(node.getIDDisplayString(), null);
				fileRow.add(deviceRow);
				helper.setDeviceNode(item.getItemIdentifierOnDevice(node), deviceRow);
			}
		}
		model.reload();

		if (mode != 1) {
			destinationComboBox.addFolder(isDefaultFolder ? getCommProxy().getDefaultRoot() : folder);
			destinationComboBox.persistListOfRecentFolders();
			destinationComboBox.refreshList();
		}

		sending = true;
		startTransferButton.setText(resourceManager.lookupMessage("TransferTool1.Stop.Button"));
		for (INodeID node : nodes) {
			FileTransfer.getFileTransferThread(node).start();
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					for (Thread thread : helper.getListofAllThreads().values()) {
						thread.join();
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						sending = false;
						startTransferButton.setText(startTransferBtnText);
						startTransferButton.setMnemonic(startTransferBtnMnm.charAt(0));
					}
				});
			}
		}, "TransferTool end").start();
	}

	/**
	 * Asks whether all files on the handhelds are to be deleted first.
	 * @return true for Yes; false for No or when the alert is closed
	 */
	private boolean isDeleteConfirmed() {
		final TransferToolAlertDialog alert = new TransferToolAlertDialog(this);
		final boolean[] confirmed = {false};
		alert.initDialog((ImageIcon) UIManager.getIcon("OptionPane.warningIcon"),
				resourceManager.lookupMessage("TransferTool1.Delete.Title"),
				resourceManager.lookupMessage("TransferTool1.Delete.Message"));
		alert.getFirstButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirmed[0] = true;
				alert.close();
			}
		});
		alert.getSecondButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				alert.close();
			}
		});
		alert.setLocationRelativeTo(this);
		alert.setVisible(true);
		return confirmed[0];
	}

	/**
	 * @return true while the transfer threads run
	 */
	boolean isTransferToolSending() {
		return sending;
	}

	/**
	 * @param state 2 when the handheld has every file
	 */
	void setTransferState4Node(INodeID node, int state) {
		LOGGER.info("Transfer state of " + node.getIDDisplayString() + ": " + state);
	}

	ICommProxy getCommProxy() {
		return CommProxyMux.getInstance();
	}

	public TransferToolFileManagement getFileManagementInstance() {
		return fileManagement;
	}

	/**
	 * @return the file name with its extension in lower case
	 */
	static String toLowerCaseExtension(String fileName) {
		String extension = FileUtils.getExtension(fileName);
		return fileName.substring(0, fileName.length() - extension.length()) + extension;
	}
}
