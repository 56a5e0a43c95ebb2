package com.ti.et.transferTool.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.transferTool.management.TransferToolResourceManagement;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagement;

import java.util.Arrays;
import java.util.prefs.Preferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The destination folder rules of the Transfer Tool's combo box.
 */
public class TransferToolComboBoxTest {

	/** An error dialog left open would block the tests. */
	@Rule
	public Timeout timeout = Timeout.seconds(20);

	private final TransferToolComboBox combo = TransferToolComboBox.getInstance();

	@Before
	public void setUp() throws Exception {
		Preferences settings = Preferences.userRoot().node("com/ti/et/transferTool/test");
		settings.clear();
		TransferToolComboBox.setPropertyManager(new UserPropertyManagement(settings));
		combo.refreshList();
	}

	@Test
	public void pathsBecomeFolderNamesOnTheHandheld() {
		assertEquals(Arrays.asList("Work", "Q1"), TransferToolComboBox.fileDirNames("/Work/ Q1 /"));
		assertEquals("/Work/Q1/", TransferToolComboBox.toPathOnDevice("Work\\Q1"));
		assertEquals("Work/Q1", TransferToolComboBox.toDisplayValue("/Work/Q1/"));
		assertEquals(TransferToolResourceManagement.getResourceManager().lookupMessage(
				"TransferTool1.Default.Dest.Folders.Name"), TransferToolComboBox.toDisplayValue("/"));
	}

	@Test
	public void foldersTheHandheldRefuses() {
		assertTrue(combo.folderContainsValidCharacters("My Lib/Sub"));
		for (String bad : new String[] {"a*b", "x?", "a:b", "a|b", "a<b"}) {
			assertFalse(bad, combo.folderContainsValidCharacters(bad));
		}
		char[] name = new char[250];
		Arrays.fill(name, 'a');
		assertTrue(combo.isValidFolderLength("Docs", "a.tns"));
		assertFalse(combo.isValidFolderLength(new String(name), "a.tns"));
		assertFalse(combo.isValidFolderLength("Docs", new String(name)));
		assertTrue("no file name checks the folder alone", combo.isValidData(null, "Docs"));
	}

	@Test
	public void recentFoldersKeepTheTenLatestUnderTheFixedOnes() {
		assertEquals("MyLib", combo.getItemAt(1).toString());
		for (int i = 1; i <= 12; i++) {
			combo.addFolder("F" + i);
		}
		combo.addFolder("F5");
		combo.addFolder("MyLib");
		assertEquals(13, combo.getItemCount());
		assertEquals("MyWidgets", combo.getItemAt(2).toString());
		assertEquals("F5", combo.getItemAt(3).toString());
		assertEquals("F12", combo.getItemAt(4).toString());
		assertEquals("F3", combo.getItemAt(12).toString());
	}
}
