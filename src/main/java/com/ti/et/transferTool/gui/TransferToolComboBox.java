package com.ti.et.transferTool.gui;

import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.management.TransferToolResourceManagement;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Handles selection and display of recently used destination folders in Transfer Tool UI.
 */
public class TransferToolComboBox extends JComboBox<RecentlyUsedDestinationFolder> {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = Logger.getLogger(TransferToolComboBox.class.getName());

	/**
	 * A colon is not a legal character in a file name anyway.  Use it to separate folder names in
	 * a list of folder names.
	 */
	public static final String FOLDER_SPLIT_SEPARATOR = ":";

	/**
	 * The key into the properties file for recent folders.
	 */
	public static final String TRANSFER_TOOL_RECENT_FOLDERS_KEY = "TransferToolRecentFolders";
	
	/**
	 * The key into the properties file for last destination folder index
	 */
	private static final String TRANSFER_TOOL_LAST_FOLDER_INDEX_KEY = "TransferToolLastFolderIndex";

	/**
	 * The number of recent folders to keep.
	 */
	private static final int MAX_ALLOWED_FOLDERS_NUMBER = 10;
	
	/**
	 * The only instance of the class.
	 */
	private static TransferToolComboBox instance = null;

	/**
	 * The component which is the Parent of this one.
	 */
	private Component parentComponent;

	/**
	 * The resource file to get strings from.
	 */
	private final IResourceManagement resourceManager = TransferToolResourceManagement.getResourceManager();

	/**
	 * The implementation of the User Property Management instance.
	 */
	private static IUserPropertyManagement propertyManager = null;

	/**
	 * A list of the recently used folders.
	 */
	private final List<RecentlyUsedDestinationFolder> recentFolders;
	
	/**
	 * number of fixed items which will not get removed from list
	 */
	private int numberOfFixedElements = 0;
	
	private static final String INVALIDFILECHARS = "\\u002A\\u002F\\u005C\\u007C\\u003A\\u0022\\u003C\\u003E\\u003F\\.";
	private static final String VALIDFILENAME = String.format("(?:(\\s*|\\.)[[\\w|\\W]&&[^%s\\s]]+(\\s|\\.)*)+", INVALIDFILECHARS);
	private static final String VALIDFILEDIR = String.format("\\s*[\\u005C\\u002F]{0,1}(?:(%s)[\\u005C\\u002F]{0,1})*+\\s*", VALIDFILENAME);
	public static final Pattern FILEDIRPATTERN = Pattern.compile(VALIDFILEDIR);
	public static final Pattern FILEPATTERN = Pattern.compile(VALIDFILENAME);

	/**
	 * The implementation of the Communication Proxy instance.
	 */
	private static ICommProxy commProxy = null;

	/**
	 * A lock for the Comm Proxy instance, because it can be multi-threaded.
	 */
	private static final Object LOCK = new Object();

	static private final String MY_LIB = "MyLib";
	static private final String MY_WIDGETS = "MyWidgets";

	/**
	 * Return <code>TransferToolComboBox</code> singleton.
	 * @return An instance of <code>TransferToolComboBox</code>.
	 */
	public synchronized static TransferToolComboBox getInstance() {
		if (null == instance) {
			instance = new TransferToolComboBox();
		}
		return instance;
	}

	/**
	 * Clear the static instances for JUnits.
	 */
	protected synchronized static void clearInstanceForTest() {
		instance = null;
		propertyManager = null;
		commProxy = null;
	}

	/**
	 * Basic Constructor and Initialization.
	 */
	protected TransferToolComboBox() {
		recentFolders = new ArrayList<RecentlyUsedDestinationFolder>();
		setRenderer(new ComboBoxRenderer());
		setEditable(true);
	}

	/**
	 * Return the Comm Proxy, which gets synchronized for multi-threading.
	 * @return The instance of <code>com.ti.et.education.commproxy.ICommProxy</code>
	 */
    private static ICommProxy getCommProxy() {
    	synchronized(LOCK) {
	        if (null == commProxy) {
	        	commProxy = CommProxyMux.getInstance();
	        }
    	}
        return commProxy;
    }

	/**
	 * Set the User Property Management singleton.
	 *
	 * @param manager An instance of <code>com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement</code>
	 */
	public static void setPropertyManager(IUserPropertyManagement manager) {
		propertyManager = manager;
	}

	public static IUserPropertyManagement getPropertyManager() {
		return propertyManager;
	}

	/**
	 * Create a path on a device, suitable for sending to a device.
	 * @param argFolderName A path, with elements separated by File.Separator.
	 * @return A path on a device, starting with the device root and using the device's file separator.
	 */
	public static String toPathOnDevice(String argFolderName) {
        StringBuffer buffer = new StringBuffer(getCommProxy().getDefaultRoot());
        if(null != argFolderName) {
            List<String> elements = fileDirNames(argFolderName);
            for (int i=0; i<elements.size(); i++) {
                buffer.append(elements.get(i).trim() + getCommProxy().getDefaultFileSeparator());
            }
        }
		return buffer.toString();
	}

	/**
	 * Return a list of the elements of a fully qualified path, minus any separators.
	 * @param argValue A full path, with elements separated by File.Separator.
	 * @return A List containing each element of the path, in order.
	 */
    public static List<String> fileDirNames(String argValue) {
    	List<String> result = new ArrayList<String>();
    	if (FILEDIRPATTERN.matcher(argValue).matches()) {
            Matcher m = FILEPATTERN.matcher(argValue);
            while(m.find()) {
                result.add(m.group().trim());
            }
        }
        return result;
    }

	/**
	 * Convert a path into its display form, using the ComboBoxRenderer.
	 *
	 * @param value A path, with an arbitrary number of separators.
	 * @return The display form of the path, or null for a null input.
	 */
	public static String toDisplayValue(String value) {
		String result = value;
		if (null != result) {
			result = ComboBoxRenderer.toDisplayValue(result);
		}
		return result;
	}

	/**
	 * Also puts the display value of the selected folder into the editor.
	 */
	@Override
	public void setSelectedIndex(int i) {
		super.setSelectedIndex(i);
		setSelectedItem(toDisplayValue(getItemAt(i).getPath()));
	}
	
	/**
	 ** refresh list 
	 */
	public void refreshList(){
		populateList();
		setSelectedIndex(getLastDestFolderIndex());
	}

	/**
	 * Rebuild the list from the fixed folders and the stored recent folders.
	 */
	private void populateList() {
		// 3
		recentFolders.clear();
		addTopLevelItem();
		numberOfFixedElements = recentFolders.size();
		// 3 + 10
		addFromProperties();
		updateFromList();
	}

	/**
	 * Update and redraw the combo box.
	 */
	private void updateFromList() {
		removeAllItems();
		Iterator<RecentlyUsedDestinationFolder> it = recentFolders.iterator();
		while(it.hasNext()) {
			RecentlyUsedDestinationFolder dest = it.next();
			addItem(dest);
		}
	}

	/**
	 * Add items from the low level properties system
	 */
	protected void addFromProperties() {
		String recentList = getStoredValue();
		if (recentList.startsWith(FOLDER_SPLIT_SEPARATOR)) {
			recentList = recentList.substring(FOLDER_SPLIT_SEPARATOR.length());
		}
		if (recentList.endsWith(FOLDER_SPLIT_SEPARATOR)) {
			recentList = recentList.substring(0, recentList.length() - FOLDER_SPLIT_SEPARATOR.length());
		}
		String lastIndex = propertyManager.getUserProperty(getIndexKey());
		if (recentList.trim().length() > 0) {
			String[] dirs = recentList.split(FOLDER_SPLIT_SEPARATOR);
            // the most recent is stored first, and each added folder goes on top
            for (int d=dirs.length-1; d>=0; d--) {
            	addFolder(new RecentlyUsedDestinationFolder(toPathOnDevice(dirs[d].trim())));
            }
		}
		if (lastIndex != null) {
			setLastDestFolderIndex(Integer.parseInt(lastIndex));
		}
	}

	protected String getStoredValue() {
		String recentList = "";
		String presetValue = propertyManager.getUserProperty(TRANSFER_TOOL_RECENT_FOLDERS_KEY);
		if (presetValue == null) {
			propertyManager.setUserProperty(TRANSFER_TOOL_RECENT_FOLDERS_KEY, "");
		} else {
			recentList = presetValue;
		}
		return recentList;
	}

	public int getNumberOfFixedElements() {
		return numberOfFixedElements;
	}

	/**
	 * Find the path on the device of the first folder in the list.
	 * @return A path on the device.
	 */
	public String getClassFolderNameAsPathOnDevice() {
		return toPathOnDevice(recentFolders.get(0).getPath());
	}

	/**
	 * Add a folder, given as a path, to the recent folder list.  A null input is ignored.
	 */
	public void addFolder(String path) {
		if (null != path) {
			addFolder(new RecentlyUsedDestinationFolder(toPathOnDevice(path)));
		}
	}
	
	/**
	 * Add a folder to the recent folder list.
	 *
	 * @param folder The folder to add.  A null input is ignored.
	 */
	private void addFolder(RecentlyUsedDestinationFolder folder) {
		int selectedIndex = getNumberOfFixedElements(); // select top favorite
		if (null != folder) {
			int index = -1;
			if (recentFolders.contains(folder)) {
				index = recentFolders.indexOf(folder);
				if (index >= getNumberOfFixedElements()) {
					recentFolders.remove(folder);
					recentFolders.add(getNumberOfFixedElements(), folder);
				} else {
					selectedIndex = recentFolders.indexOf(folder);
				}
			} else {
				recentFolders.add(getNumberOfFixedElements(), folder);
				if (recentFolders.size() > getNumberOfFixedElements() + MAX_ALLOWED_FOLDERS_NUMBER) {
					recentFolders.remove(recentFolders.size() - 1);
				}
			}
			updateFromList();
		}
		// set selected index
		setLastDestFolderIndex(selectedIndex);
	}
	
	
	protected void setLastDestFolderIndex(int i){
		propertyManager.setUserProperty(getIndexKey(),Integer.toString(i));
	}
	
	
	protected int getLastDestFolderIndex() {
		String recentIndex = "0";
		int result = 0;
		String presetValue = propertyManager.getUserProperty(getIndexKey());
		if (recentFolders.size() > 1 && presetValue != null) {
			recentIndex = presetValue;
		} else {
			propertyManager.setUserProperty(getIndexKey(), "0");
		}
		try{
			result = Integer.parseInt(recentIndex);
		}catch (Exception e) {
			LOGGER.log(Level.FINER, e.getMessage(), e);
		}
		return result;
	}
	
	protected String getIndexKey(){
		return TRANSFER_TOOL_LAST_FOLDER_INDEX_KEY;
	}


	/**
	 * Method to add the default folders:
	 * <ul>
	 * <li>Default destination folders</li>
	 * <li>MyLib</li>
	 * <li>MyWidgets</li>
	 * </ul>
	*/
	protected void addTopLevelItem() {
		RecentlyUsedDestinationFolder defaultFolder = new RecentlyUsedDestinationFolder(
				toPathOnDevice(getCommProxy().getDefaultRoot()),
				resourceManager.lookupMessage("TransferTool1.Default.Dest.Folders.Name"));
		recentFolders.add(defaultFolder);
		RecentlyUsedDestinationFolder mylibFolder = new RecentlyUsedDestinationFolder(
			toPathOnDevice(getCommProxy().getDefaultRoot() + MY_LIB));
		recentFolders.add(mylibFolder);
		RecentlyUsedDestinationFolder myWidgetsFolder = new RecentlyUsedDestinationFolder(
				toPathOnDevice(getCommProxy().getDefaultRoot() + MY_WIDGETS));
		recentFolders.add(myWidgetsFolder);
	}

	/**
	 * Write the list to the low levels persistence.
	 */
	public void persistListOfRecentFolders() {
		StringBuilder recentList = new StringBuilder();
		int fixedItems = 0;
		if (getNumberOfFixedElements() > 0) {
			fixedItems = getNumberOfFixedElements();
		}
        for(int i = fixedItems; i < recentFolders.size(); i++) {
            recentList.append(recentFolders.get(i).getPath()).append(FOLDER_SPLIT_SEPARATOR);
        }
        storeList(recentList.toString());
	}

	/**
	 * Storing recent lists of folders
	 *
	 * @param recentList - The list of folders as one String
	 */
	protected void storeList(String recentList) {
		propertyManager.setUserProperty(TRANSFER_TOOL_RECENT_FOLDERS_KEY, recentList);
	}

	/**
	 * Check if path contains only valid characters.
 	 *
	 * @param path - path information.
	 *
	 * @return true if path is valid otherwise false.
	 */
	public boolean folderContainsValidCharacters(String path) {
		boolean retVal = false;
		if (path != null) {
			retVal = FILEDIRPATTERN.matcher(path).matches();
		}
		return retVal;
	}

	/**
	 * Check the length of the folder path on the device and of the full path with the name appended.
	 *
	 * @param folder - folder's path.
	 *
	 * @param name - folder path or file name.
	 *
	 * @return boolean - true if data is a valid, otherwise false; false if either parameter is null.
	 */
	public boolean isValidFolderLength(String folder, String name) {
		boolean returnValue = false;
		int maxPathLength;
		int maxDirLength;
		boolean isValidData;

		if (folder != null && name != null) {
			String folderDir = toPathOnDevice(folder);
			String filePath = folderDir + name;

			maxDirLength = getCommProxy().getFolderMaxPathLength();
			maxPathLength = getCommProxy().getMaxPathLength();

			isValidData = folderDir.length() <= maxDirLength && filePath.length() <= maxPathLength;

			if (isValidData) {
				returnValue = true;
			}
		}

		return returnValue;
	}

	/**
	 * Validate a file name together with a folder name, showing an error dialog when invalid.
	 *
	 * @param fileName - File's name the can be null
	 *
	 * @param folderName - Folder's name
	 *
	 * @return boolean - True if data is valid, otherwise false.
	 */
	public boolean isValidData(String fileName, String folderName) {
		boolean isValidFolderChar = folderContainsValidCharacters(folderName);
		boolean isValidLength = isValidFolderLength(folderName, fileName == null ? "" : fileName);

		if (!isValidLength) {
			String message = resourceManager.lookupMessage("sendWizard.selectFiles.errorPath");
			JOptionPane.showMessageDialog(getParentComponent(), message,
					resourceManager.lookupMessage("error.title"), JOptionPane.ERROR_MESSAGE);
			this.requestFocus();
		}
		else if (!isValidFolderChar) {
			JOptionPane.showMessageDialog(getParentComponent(),
					resourceManager.lookupMessage("TransferTool1.Device.DestFolderAlertMsg"));
			this.requestFocus();
		}

		return isValidLength && isValidFolderChar;
	}

	/**
	 * Validate the files against the destination folder in the editor, showing an error dialog when invalid.
	 *
	 * @param node
	 * @param files
	 * @return True if DATA is valid, otherwise false; false if files is null.
	 */
	public boolean isValidData(INodeID node, File[] files) {
		boolean isValidFolderSyntax = true;
		boolean isValidFolderChar = folderContainsValidCharacters(this.getDestinationFolder());
		boolean returnValue = false;

		if (files != null) {
			if (isValidFolderChar) {
				for (File file : files) {
					if ((file.getName().length() + getDestinationFolder().length() + getCommProxy().getDefaultFileSeparator().length()) > getCommProxy().getMaxPathLength()) {
						isValidFolderSyntax = false;
						break;
					}
				}
			}
			if (!isValidFolderSyntax) {
				String message = resourceManager.lookupMessage("sendWizard.selectFiles.errorPath");
				JOptionPane.showMessageDialog(getParentComponent(), message,
						resourceManager.lookupMessage("error.title"), JOptionPane.ERROR_MESSAGE);
				this.requestFocus();
			}
			else if (!isValidFolderChar) {
				JOptionPane.showMessageDialog(getParentComponent(),
						resourceManager.lookupMessage("TransferTool1.Device.DestFolderAlertMsg"));
				this.requestFocus();
			}
			returnValue = isValidFolderSyntax && isValidFolderChar;
		}
		return returnValue;
	}


	/**
	 * @return the trimmed text of the editor
	 */
	public String getDestinationFolder() {
		return ((JTextField)getEditor().getEditorComponent()).getText().trim();
	}

	/**
	 * @return parentComponent.
	 */
	private Component getParentComponent() {
		return parentComponent;
	}

}
