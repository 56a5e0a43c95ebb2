package com.ti.et.transferTool.gui;

import com.ti.education.utils.files.FileUtilsGen;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.implementation.TransferTool;
import com.ti.et.transferTool.management.TransferToolResourceManagement;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This class implements renderer which paints the icons beside filenames (or foldernames).
 */
public class TreeIconRenderer extends DefaultTreeCellRenderer{

	private static final long serialVersionUID = 6439018226425271587L;

	/**
	 * One icon per extension, loaded on first use and reused for later cells of this renderer.
	 */
	private final Map<String, ImageIcon> imageIconsMap = new HashMap<String, ImageIcon>();
	private final ImageIcon genericFileIcon;
	private final JLabel label;
	private final JTreeTable table;
	private final IResourceManagement resourceManager = TransferToolResourceManagement.getResourceManager();

	/**
	 * Margin subtracted from the width of the first column.
	 */
	private static final int INDENTATION=20;

	/**
	 * A single label is returned for every cell, so each call must set the icon and font again.
	 * Every branch below does this.
	 */
	public TreeIconRenderer(JTreeTable tbl){
		super();
		table=tbl;
		label = new JLabel();
		genericFileIcon = resourceManager.createImageIcon(
				resourceManager.lookupMessage("TransferTool1.genericImageIcon"));
	}

	private ImageIcon getImageIcon(String extension) {
		ImageIcon imageIcon = imageIconsMap.get(extension);
		if (imageIcon == null) {
			imageIcon = resourceManager.createImageIcon(resourceManager.
					lookupMessage("TransferTool.ImageIcon." + extension));
			imageIconsMap.put(extension, imageIcon);
		}
		return imageIcon;
	}


	/**
	 * Sets the icon and font for the node and truncates its text to fit the first column.
	 */
    @Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
    	int iconLen=0;

		String fileName = value.toString().trim();
		if (!TransferTool.getInstance().getFileManagementInstance().isFileSupported(new File(fileName))
				&& !TransferTool.getInstance().getFileManagementInstance().isNSpireOSFile(fileName)) {
			// For the placeholder name, leaves get no icon and non-leaves get the generic icon,
			// but both reserve twice the generic icon width.
			if(fileName.equalsIgnoreCase(resourceManager.lookupMessage("TransferTool2.dummyFileName"))){
				if(leaf){
					//It is a file
					// no icon
					label.setIcon(null);
					// add margin
					iconLen += 2 * genericFileIcon.getIconWidth();
					label.setFont(new Font(label.getFont().getFamily(),
                            Font.PLAIN, label.getFont().getSize()));
				}else{
					//It is a folder
					// supported generic file icon
					label.setIcon(genericFileIcon);
					iconLen += 2 * genericFileIcon.getIconWidth();
					label.setFont(new Font(label.getFont().getFamily(),
                            Font.BOLD, label.getFont().getSize()));
				}
			}else {
				// supported generic file icon
				label.setIcon(genericFileIcon);
				iconLen += 2 * genericFileIcon.getIconWidth();
				label.setFont(new Font(label.getFont().getFamily(),
                        Font.PLAIN,label.getFont().getSize()));
			}
		}else{
			// render the component (where the icon and font is changed)
			iconLen += renderComponent(label, FileUtilsGen.getExtension(fileName));
		}

		// Long text is truncated to the available width and ends with three dots.
		if (table.getColumnModel().getColumnCount() != 0) {
			// get Column one
			int w = table.getColumnModel().getColumn(0).getWidth();

			// margin
			w -= INDENTATION;

			// Example: a 300 px column, minus 20 indentation, 1 spacing, 1+1 insets and a 32 px
			// icon, leaves 245 px for the text.
			w = (int) (w - table.getIntercellSpacing().getWidth());

			// We can get it or calc it from the renderer
			Insets insets = null == label.getBorder() ? new Insets(1, 1, 1, 1) :
				label.getBorder().getBorderInsets(label);
			w = w - ((insets.left + insets.right)) - iconLen;

			String text = value.toString();
			FontMetrics fm = label.getFontMetrics(label.getFont());

			// The loop starts from the width of "..." and adds characters until the total passes
			// w. charCount then counts only the characters that fit. If w is narrower than "...",
			// the text becomes just "...".
			if (fm.stringWidth(text) > w) {
				int textWidth = fm.stringWidth("...");
				int charCount;
				for (charCount = 0; charCount < text.length(); charCount++) {
					textWidth = textWidth + fm.charWidth(text.charAt(charCount));
					if (textWidth > w) {
						break;
					}
				}
				text = text.substring(0, charCount) + "...";
			}
			label.setText(text);
		}
        return label;
	}

	/**
	 * Method responsible for assigning a label with
	 * a icon and changing the font's style.
	 *
	 * @param label The label in which the icon and font's style will be changed.
	 * @param extension Extension of the file (used for selecting the icon)
	 *
	 * @return The width of the icon(for the cell's size calculations)
	 */
	private int renderComponent(JLabel label, String extension) {
		int iconLen=0;
		// supported file icon
		ImageIcon imageIcon = getImageIcon(extension);
		label.setIcon(imageIcon);
		// Reserves the icon width once, not the doubled margin used for generic icons.
		iconLen += imageIcon.getIconWidth();
		label.setFont(new Font(label.getFont().getFamily(), Font.BOLD,
                label.getFont().getSize()));
		return iconLen;
	}
}
