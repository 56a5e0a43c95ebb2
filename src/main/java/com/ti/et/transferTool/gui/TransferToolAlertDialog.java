/*
 * Builds a fixed-size, application-modal confirmation dialog. It has a bold title and an HTML
 * message in a white centre panel, an icon on the left, and Yes and No buttons along the bottom.
 * Call initDialog first: it creates the panels and buttons that setPanelTexts, doubleButtonDialog
 * and addPanels then lay out, add and pack. Button order follows the platform, and close hides and
 * then disposes the window.
 */
package com.ti.et.transferTool.gui;

import static javax.swing.LayoutStyle.ComponentPlacement.RELATED;

import com.ti.education.utils.gui.EscapeDialog;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.management.TransferToolResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class TransferToolAlertDialog extends EscapeDialog{

	private static final long serialVersionUID = 1L;
	
	protected JPanel mainPanel;
	protected JPanel buttonsPanel;
	/**
	 * Receives the Yes text and the component name ConfirmYes in initDialog; secondButton gets No
	 * and ConfirmNo.
	 */
	protected JButton firstButton;
	protected JButton secondButton;



	public TransferToolAlertDialog(Window parent) {
		super(parent);

	}
	
	public void initDialog(ImageIcon icon, String title, String msg) { 
		setResizable(false);
		setIconImage(null);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		IResourceManagement resourceManager = TransferToolResourceManagement.getResourceManager();
			
		mainPanel = new JPanel();
		mainPanel.setBackground(Color.WHITE);
		
		buttonsPanel = new JPanel();
		firstButton = new JButton();
		firstButton.setMargin(new Insets(1,5,1,5));
		firstButton.setName("ConfirmYes");
		
		secondButton = new JButton();
		secondButton.setMargin(new Insets(1,5,1,5));
		secondButton.setName("ConfirmNo");
		
		JTextPane textPaneTitle = new JTextPane();
			textPaneTitle.setEditable(false);
			textPaneTitle.setFocusable(false);
			textPaneTitle.setBackground(Color.WHITE);
			textPaneTitle.setFont(new Font("Lucida Grande", Font.BOLD, 16)); // MACFONT
		JTextPane textPaneMessage = new JTextPane();
			textPaneMessage.setEditable(false);
			textPaneMessage.setFocusable(false);
			textPaneMessage.setBackground(Color.WHITE);
			textPaneMessage.setContentType("text/html");
			textPaneMessage.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
			
		JLabel iconLabel = new JLabel(icon);
			iconLabel.setBackground(Color.WHITE);
			iconLabel.setOpaque(true);
			// The border adds 10 left and 2 right to the icon's width, and 25 more is added on
			// top. A 32-pixel icon is therefore 32 + 12 + 25 = 69 pixels wide.
			iconLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 50, 2));
			iconLabel.setPreferredSize(
                    new Dimension((int) iconLabel.getPreferredSize().getWidth() + 25,
                    (int) iconLabel.getPreferredSize().getHeight()));
		
		
		getFirstButton().setText(resourceManager.lookupMessage("TransferTool1.Yes.Button"));
		getSecondButton().setText(resourceManager.lookupMessage("TransferTool1.No.Button"));
		setName("Confirm");
		setTitle(title);
		
		// The leading newline pushes the title down one line inside its pane.
		textPaneTitle.setText("\n" + title );
		
		// The message pane's content type is text/html, so any markup in msg is rendered rather
		// than shown as text.
		textPaneMessage.setText("<HTML>" + msg + "</HTML>\n");

		setPanelTexts(textPaneTitle, textPaneMessage);
		// Set before doubleButtonDialog, so the pack call in addPanels sizes the window to 450 by
		// 250.
		setPreferredSize(new Dimension(450, 250));
		
		doubleButtonDialog();
		
		// The icon is added after pack. Because the preferred size is fixed, it takes width from
		// the same 450 pixels rather than widening the window.
		this.add(iconLabel, BorderLayout.BEFORE_LINE_BEGINS);
	}

	private void setPanelTexts(JTextPane textPaneTitle, JTextPane textPaneMessage) {
		GroupLayout gl = new GroupLayout(getMainPanel());
		getMainPanel().setLayout(gl);
		gl.setAutoCreateContainerGaps(true);
		// Wraps the pane's existing border to add 20 pixels of right padding, keeping text off the
		// dialog edge.
		textPaneMessage.setBorder(BorderFactory.createCompoundBorder(textPaneMessage.getBorder(), 
			    BorderFactory.createEmptyBorder(0, 0, 0, 20)));
		gl.setHorizontalGroup(gl.createParallelGroup()
				.addComponent(textPaneTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(textPaneMessage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		
		// Title sits above message, followed by a gap of 30 to 40 pixels that separates them from
		// the buttons.
		gl.setVerticalGroup(gl.createSequentialGroup()
				.addComponent(textPaneTitle)
				.addComponent(textPaneMessage)
				.addPreferredGap(RELATED, 30, 40));
	}


	public void doubleButtonDialog() {
		GroupLayout gl = new GroupLayout(buttonsPanel);
		buttonsPanel.setLayout(gl);
		gl.setAutoCreateContainerGaps(true);
		

		// macOS puts No to the left of Yes; other platforms put Yes first. In both cases a leading
		// gap that can grow to Short.MAX_VALUE pushes the buttons to the right edge.
		if (PlatformManagementFactory.getInstance().isMacOSX()) {
			gl.setHorizontalGroup(gl.createSequentialGroup()
					.addPreferredGap(RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(secondButton)
					.addPreferredGap(RELATED, 10, 10)
					.addComponent(firstButton)
					.addPreferredGap(RELATED, 10, 15));

			gl.setVerticalGroup(gl.createParallelGroup()
					.addComponent(secondButton)
					.addComponent(firstButton));
		}
		else {
			gl.setHorizontalGroup(gl.createSequentialGroup()
					.addPreferredGap(RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(firstButton)
					.addPreferredGap(RELATED, 10, 10)
					.addComponent(secondButton)
					.addPreferredGap(RELATED, 10, 15));

			gl.setVerticalGroup(gl.createParallelGroup()
					.addComponent(firstButton)
					.addComponent(secondButton));
		}
		
		// Runs last because it packs the dialog, which needs both panels' layouts already set.
		addPanels();
	}

	public void addPanels() {
		this.add(mainPanel, BorderLayout.CENTER);
		this.add(buttonsPanel, BorderLayout.PAGE_END);
		this.pack();
	}

	public JPanel getMainPanel() {
		return mainPanel;
	}

	public JPanel getButtonsPanel() {
		return buttonsPanel;
	}

	public JButton getFirstButton() {
		return firstButton;
	}

	public JButton getSecondButton() {
		return secondButton;
	}
	
	/**
	 * Hiding before disposing closes a modal dialog and releases its native resources.
	 */
	public void close() {
		
		this.setVisible(false);
		this.dispose();

	}

}
