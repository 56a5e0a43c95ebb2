/*
 * Drives the Transfer Tool dialog end to end through its real buttons. Each test creates handheld
 * folders HH1 and HH2 under a temporary folder and points the commproxy.handhelds property at it.
 * It then opens the single shared TransferTool through TransferToolLauncher, acting on it on the
 * Swing event thread. Sends run off that thread, so a test waits by polling isTransferToolSending
 * and flushing the event queue. Only then does it read the copies back from the handheld folders
 * and the statuses from the rows of HelperForTransferTool's tree model.
 */
package com.ti.et.transferTool.implementation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.gui.FilesListDataModel;
import com.ti.et.transferTool.gui.TransferToolAlertDialog;
import com.ti.et.transferTool.gui.TransferToolComboBox;
import com.ti.et.transferTool.items.IFileSendingToDeviceExclusionCriteria;
import com.ti.et.transferTool.management.TransferToolResourceManagement;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagement;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The Transfer Tool's jobs, through TransferToolLauncher and the Start button, against the
 * handheld stand-in in a temporary folder.
 */
public class TransferToolTest {

	/**
	 * Passed to the launcher as its labels; the tests expect the second one, "Send", back on the
	 * start button once a send ends.
	 */
	private static final String[] LABELS = {"Transfer Tool", "Send", "S", "Add Files..."};

	/**
	 * Holds both the handheld folders and the files to send; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/** A modal dialog left open would block the tests. */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * Expected texts come from the same message bundle the tool uses, so assertions follow the
	 * bundle rather than literal wording.
	 */
	private final IResourceManagement messages = TransferToolResourceManagement.getResourceManager();
	/**
	 * One dialog shared by every test; its fields startTransferButton and delChkBox are reached
	 * directly, and their state stays from one test to the next.
	 */
	private final TransferTool tool = TransferTool.getInstance();
	private File handhelds;

	@Before
	public void setUp() throws Exception {
		// The tests expect the connected nodes in folder-name order, so get(0) is HH1 and get(1)
		// is HH2.
		handhelds = temp.newFolder("handhelds");
		new File(handhelds, "HH1").mkdir();
		new File(handhelds, "HH2").mkdir();
		System.setProperty("commproxy.handhelds", handhelds.getPath());
		// A dedicated preferences node, cleared before each test, backs the folder combo box's
		// history, so folders used by one test do not show up in the next.
		Preferences settings = Preferences.userRoot().node("com/ti/et/transferTool/test");
		settings.clear();
		TransferToolComboBox.setPropertyManager(new UserPropertyManagement(settings));
	}

	@After
	public void tearDown() throws Exception {
		// Hides the shared dialog so that the next test's launch starts from a closed window.
		onEdt(() -> tool.setVisible(false));
	}

	/**
	 * Blocks until the action has run on the event thread; an exception it throws comes back
	 * wrapped in InvocationTargetException and fails the test.
	 */
	private static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/**
	 * Only the length matters: the content is all zero bytes, e.g. 3000 for A.TNS, whose bytes are
	 * later compared with the copies.
	 */
	private File file(String name, int size) throws Exception {
		File file = new File(temp.getRoot(), name);
		Files.write(file.toPath(), new byte[size]);
		return file;
	}

	/**
	 * For example, HH1 and MyLib/Sub/A.tns give handhelds/HH1/MyLib/Sub/A.tns.
	 */
	private File onHandheld(String handheld, String path) {
		return new File(new File(handhelds, handheld), path);
	}

	private void launch(File... files) throws Exception {
		onEdt(() -> {
			// Mode 3 with no node list and no criteria. Called with no files, launch() only
			// reopens the dialog, which the tests use to reload the folder history.
			TransferToolLauncher.launchTransferToolInMode(3, LABELS, null, null);
			tool.populateDialog(files);
		});
	}

	/**
	 * Types into the combo box editor as a user would; the empty string sends to the handheld's
	 * root, e.g. HH1/new.tns.
	 */
	private void setFolder(String folder) {
		((JTextField) TransferToolComboBox.getInstance().getEditor().getEditorComponent()).setText(folder);
	}

	private void startAndAwaitEnd() throws Exception {
		onEdt(() -> tool.startTransferButton.doClick());
		awaitEnd();
	}

	/**
	 * The first flush lets events queued by the click run before the flag is read, so a send not
	 * yet begun is not taken for finished. The 30 s deadline turns a hung send into a failure. The
	 * last flush lets the row and button updates made at the end land before any assertion.
	 */
	private void awaitEnd() throws Exception {
		onEdt(() -> { });
		long deadline = System.currentTimeMillis() + 30000;
		while (tool.isTransferToolSending()) {
			assertTrue("transfer still running", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
		onEdt(() -> { });
	}

	/**
	 * Checks every showing window up to 500 times, 20 ms apart, so about 10 s in all, because
	 * windows opened through invokeLater appear only later.
	 */
	private static Window awaitWindow(Predicate<Window> kind) throws Exception {
		for (int i = 0; i < 500; i++) {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && kind.test(window)) {
					return window;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no such window");
	}

	private static TransferToolAlertDialog awaitAlert() throws Exception {
		return (TransferToolAlertDialog) awaitWindow(w -> w instanceof TransferToolAlertDialog);
	}

	/**
	 * Top-level rows are the listed files in list order; statusesUnder reads their children, one
	 * per handheld where present.
	 */
	private FilesListDataModel row(int index) {
		return (FilesListDataModel) ((TreeNode) HelperForTransferTool.getInstance().getSystemModel().getRoot())
				.getChildAt(index);
	}

	private String[] statusesUnder(FilesListDataModel fileRow) {
		String[] statuses = new String[fileRow.getChildCount()];
		for (int i = 0; i < statuses.length; i++) {
			statuses[i] = ((FilesListDataModel) fileRow.getChildAt(i)).getStatus();
		}
		return statuses;
	}

	@Test
	public void sendsFilesToEveryConnectedHandheld() throws Exception {
		File a = file("A.TNS", 3000);
		launch(a, file("b.tns", 10));
		// Checked in the same event-thread task as the click, before any progress event can run:
		// the button already reads Stop and the first file has one child row per handheld.
		onEdt(() -> {
			setFolder("MyLib/Sub");
			tool.startTransferButton.doClick();
			assertEquals(messages.lookupMessage("TransferTool1.Stop.Button"), tool.startTransferButton.getText());
			assertEquals(2, row(0).getChildCount());
		});
		awaitEnd();

		for (String handheld : new String[] {"HH1", "HH2"}) {
			assertArrayEquals(Files.readAllBytes(a.toPath()),
					Files.readAllBytes(onHandheld(handheld, "MyLib/Sub/A.tns").toPath()));
			assertTrue(onHandheld(handheld, "MyLib/Sub/b.tns").isFile());
		}
		// The Done message takes the number of handhelds, here 2, as its first argument.
		String done = MessageFormat.format(messages.lookupMessage("TransferTool1.File.Done"), 2);
		assertEquals(done, row(0).getStatus());
		assertEquals(done, row(1).getStatus());
		// Child rows of a file sent to every handheld are removed once it is done.
		assertEquals(0, row(0).getChildCount());
		assertEquals("Send", tool.startTransferButton.getText());
	}

	@Test
	public void sendsToTheGivenNodesOnly() throws Exception {
		final INodeID second = CommProxyMux.getInstance().getConnectedNodes().get(1);
		final File a = file("a.tns", 10);
		onEdt(() -> {
			// Mode 0 with an explicit node list is expected to switch to mode 2, which sends only
			// to the listed nodes.
			TransferToolLauncher.launchTransferToolInMode(0, LABELS, new ArrayList<INodeID>(Arrays.asList(second)), null);
			assertEquals(2, TransferTool.mode);
			tool.populateDialog(new File[] {a});
		});
		startAndAwaitEnd();

		assertFalse(onHandheld("HH1", "a.tns").exists());
		assertTrue(onHandheld("HH2", "a.tns").exists());
	}

	@Test
	public void usedFoldersComeBackAndBadFoldersAreRefused() throws Exception {
		launch(file("a.tns", 10));
		// Each successful send records its folder. The newest, Work/Q1, comes back at index 3 and
		// Docs at 4, and the newest is also the destination on the next launch.
		for (String folder : new String[] {"Docs", "Work/Q1"}) {
			onEdt(() -> setFolder(folder));
			startAndAwaitEnd();
		}
		launch();
		TransferToolComboBox folders = TransferToolComboBox.getInstance();
		assertEquals("Work/Q1", folders.getItemAt(3).toString());
		assertEquals("Docs", folders.getItemAt(4).toString());
		assertEquals("Work/Q1", folders.getDestinationFolder());

		launch(file("b.tns", 10));
		// The asterisk makes the folder name invalid. The click goes through invokeLater because
		// the error dialog it opens is modal and would block invokeAndWait.
		onEdt(() -> setFolder("a*b"));
		SwingUtilities.invokeLater(() -> tool.startTransferButton.doClick());
		JDialog alert = (JDialog) awaitWindow(
				w -> w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane);
		onEdt(alert::dispose);
		// Flushes whatever runs after the dialog closes, before checking that no send started.
		onEdt(() -> { });
		assertFalse(tool.isTransferToolSending());
		assertFalse(onHandheld("HH1", "a*b").exists());

		// After a send with item 0 selected, that item's text becomes the remembered destination,
		// as the last assertion checks.
		onEdt(() -> folders.setSelectedIndex(0));
		startAndAwaitEnd();
		assertTrue(onHandheld("HH1", "b.tns").isFile());
		launch();
		assertEquals(folders.getItemAt(0).toString(), folders.getDestinationFolder());
	}

	@Test
	public void deletesAllFilesFirstOnlyWhenConfirmed() throws Exception {
		// A file inside a sub-folder of HH1; deleting all files first must remove it together with
		// its folder.
		File old = onHandheld("HH1", "Old/old.tns");
		old.getParentFile().mkdirs();
		old.createNewFile();
		launch(file("new.tns", 10));
		onEdt(() -> {
			setFolder("");
			tool.delChkBox.setSelected(true);
		});

		// invokeLater again, because the confirmation alert is modal; awaitAlert then finds it
		// from the test thread.
		SwingUtilities.invokeLater(() -> tool.startTransferButton.doClick());
		TransferToolAlertDialog alert = awaitAlert();
		assertEquals(messages.lookupMessage("TransferTool1.No.Button"), alert.getSecondButton().getText());
		// The second button, No, cancels the whole send: nothing is deleted and sending never
		// starts.
		onEdt(alert.getSecondButton()::doClick);
		onEdt(() -> { });
		assertFalse(tool.isTransferToolSending());
		assertTrue(old.exists());

		SwingUtilities.invokeLater(() -> tool.startTransferButton.doClick());
		TransferToolAlertDialog yes = awaitAlert();
		// The first button confirms, so HH1 is emptied before the new file goes to both handhelds.
		onEdt(yes.getFirstButton()::doClick);
		awaitEnd();
		assertFalse(old.getParentFile().exists());
		assertTrue(onHandheld("HH1", "new.tns").isFile());
		assertTrue(onHandheld("HH2", "new.tns").isFile());
		// Unchecked because the check box belongs to the shared dialog and would carry into later
		// tests.
		onEdt(() -> tool.delChkBox.setSelected(false));
	}

	@Test
	public void clearsTheHandheldsWhenNoFileIsListed() throws Exception {
		onHandheld("HH2", "old.tns").createNewFile();
		launch();
		onEdt(() -> {
			// Unchecks first so that doClick leaves the box checked and also fires its action
			// listener, not just its state change.
			tool.delChkBox.setSelected(false);
			tool.delChkBox.doClick();
		});
		SwingUtilities.invokeLater(() -> tool.startTransferButton.doClick());
		TransferToolAlertDialog alert = awaitAlert();
		onEdt(alert.getFirstButton()::doClick);
		awaitEnd();
		onEdt(() -> tool.delChkBox.setSelected(false));

		// With no file listed, a placeholder row named by TransferTool2.dummyFileName carries one
		// child per handheld showing the clear result.
		assertEquals(messages.lookupMessage("TransferTool2.dummyFileName"), row(0).toString());
		String cleared = messages.lookupMessage("TransferTool2.Device.ClearCompl");
		assertArrayEquals(new String[] {cleared, cleared}, statusesUnder(row(0)));
		assertEquals(MessageFormat.format(messages.lookupMessage("TransferTool1.File.Done"), 2), row(0).getStatus());
		// HH2 has been emptied, old.tns included.
		assertEquals(0, new File(handhelds, "HH2").list().length);

		// A normal send must still work in the same dialog after a run that only cleared.
		File next = file("next.tns", 10);
		onEdt(() -> tool.populateDialog(new File[] {next}));
		startAndAwaitEnd();
		assertTrue(onHandheld("HH2", "next.tns").isFile());
	}

	@Test
	public void stopEndsTheRunningCopy() throws Exception {
		// 2 << 20 is 2 MiB, large enough that the copy is still running when Stop is clicked.
		launch(file("big.tns", 2 << 20), file("small.tns", 10));
		onEdt(() -> {
			setFolder("");
			tool.startTransferButton.doClick();
		});
		// A status ending in % means the copy to the first handheld has begun; only then is the
		// button, now Stop, clicked again.
		while (!((FilesListDataModel) row(0).getChildAt(0)).getStatus().endsWith("%")) {
			Thread.sleep(5);
		}
		onEdt(() -> tool.startTransferButton.doClick());
		awaitEnd();

		assertEquals("Send", tool.startTransferButton.getText());
		// Stopping leaves neither the partly copied big file nor the unsent small one on the
		// handheld.
		assertFalse(onHandheld("HH1", "big.tns").exists());
		assertFalse(onHandheld("HH1", "small.tns").exists());
	}

	@Test
	public void installsTheOsOnEveryHandheldAtOnce() throws Exception {
		File os = file("os.tco", 5000);
		launch();
		// Checking delete beforehand shows that OS mode turns it off, as asserted below.
		onEdt(() -> {
			tool.delChkBox.setSelected(true);
			tool.setVisible(false);
		});
		// invokeLater because the OS launch is expected to hold the calling thread; the send then
		// starts without any click.
		SwingUtilities.invokeLater(() -> TransferToolLauncher.launchTransferToolInstallOsMode(new JFrame(),
				new ArrayList<File>(Arrays.asList(os)), new ArrayList<IFileSendingToDeviceExclusionCriteria>()));
		awaitWindow(w -> w == tool);
		awaitEnd();

		assertEquals(messages.lookupMessage("TransferTool1.OsTitle"), tool.getTitle());
		assertFalse(tool.delChkBox.isSelected());
		assertTrue(onHandheld("HH1", "os.tco").isFile());
		assertTrue(onHandheld("HH2", "os.tco").isFile());
		// DoneOf takes the handhelds done and the handhelds in all, here 2 of 2.
		assertEquals(MessageFormat.format(messages.lookupMessage("TransferTool1.File.DoneOf"), 2, 2), row(0).getStatus());

		onEdt(() -> tool.setVisible(false));
		// A normal launch after OS mode must give a modeless dialog again.
		launch();
		assertEquals(Dialog.ModalityType.MODELESS, tool.getModalityType());
	}

	@Test
	public void osCriteriaKeepFilesFromHandhelds() throws Exception {
		final String hh1 = CommProxyMux.getInstance().getConnectedNodes().get(0).toString();
		// Refuses old.tcc for every handheld, and every file for HH1, whose node is recognised by
		// its toString.
		IFileSendingToDeviceExclusionCriteria criteria = new IFileSendingToDeviceExclusionCriteria() {
			public String getExclusionStatus(File file) {
				return file.getName().equals("old.tcc") ? "too old" : null;
			}

			public String getExclusionStatusForDevice(File file, INodeID node) {
				return node.toString().equals(hh1) ? "wrong model" : null;
			}
		};
		final ArrayList<File> osFiles = new ArrayList<File>(Arrays.asList(file("os.tco", 10), file("old.tcc", 10)));
		final ArrayList<IFileSendingToDeviceExclusionCriteria> criteriaList =
				new ArrayList<IFileSendingToDeviceExclusionCriteria>(Collections.singletonList(criteria));
		SwingUtilities.invokeLater(() -> TransferToolLauncher.launchTransferToolInstallOsMode(new JFrame(), osFiles,
				criteriaList));
		awaitWindow(w -> w == tool);
		awaitEnd();

		assertFalse(onHandheld("HH1", "os.tco").exists());
		assertTrue(onHandheld("HH2", "os.tco").isFile());
		// os.tco reached one handheld of two, since HH1 was excluded.
		assertEquals(MessageFormat.format(messages.lookupMessage("TransferTool1.File.DoneOf"), 1, 2), row(0).getStatus());
		assertArrayEquals(new String[] {""}, statusesUnder(row(0)));
		assertFalse(onHandheld("HH2", "old.tcc").exists());
		// old.tcc reaches neither handheld, and both of its child rows carry the file-level text
		// from getExclusionStatus.
		assertArrayEquals(new String[] {"too old", "too old"}, statusesUnder(row(1)));

		onEdt(() -> tool.setVisible(false));
		launch();
		// The tool must leave the caller's criteria list as it was passed in.
		assertEquals("the host's list is its own", Collections.singletonList(criteria), criteriaList);
	}

	@Test(expected = IllegalArgumentException.class)
	public void installOsRefusesAnEmptyList() {
		TransferToolLauncher.launchTransferToolInstallOsMode(new JFrame(), new ArrayList<File>(),
				new ArrayList<IFileSendingToDeviceExclusionCriteria>());
	}

	@Test
	public void addFilesShowsFoldersAndTheFilesOfTheMode() throws Exception {
		// true gives the filter for documents (.tns), false the one for OS images (.tco). Folders
		// pass so the chooser can browse, and the extension's case is ignored.
		ButtonAddFileFilter documents = new ButtonAddFileFilter(tool, true);
		ButtonAddFileFilter osImages = new ButtonAddFileFilter(tool, false);
		assertTrue(documents.accept(temp.getRoot()));
		assertTrue(documents.accept(new File("A.TNS")));
		assertFalse(documents.accept(new File("os.tco")));
		assertFalse(documents.accept(new File("notes.txt")));
		assertTrue(osImages.accept(new File("os.TCO")));
		assertFalse(osImages.accept(new File("a.tns")));
	}

	@Test
	public void lostHandheldsAndUnreadableFilesShowOnTheirRows() throws Exception {
		// A third handheld that disappears while the big file is being copied, as if unplugged.
		File third = new File(handhelds, "HH3");
		third.mkdir();
		launch(file("big.tns", 1 << 20), file("small.tns", 10));
		onEdt(() -> {
			setFolder("");
			tool.startTransferButton.doClick();
		});
		// Deletes HH3's partial files, then the folder, and retries until the folder is gone,
		// since the copy may create a file again between the two steps.
		while (third.exists()) {
			for (File partial : third.listFiles()) {
				partial.delete();
			}
			third.delete();
		}
		awaitEnd();

		String lost = messages.lookupMessage("TransferTool1.Error.LostConn");
		// Each file keeps a single child row, HH3's lost-connection status, while HH1 and HH2
		// still receive both files.
		assertArrayEquals(new String[] {lost}, statusesUnder(row(0)));
		assertArrayEquals(new String[] {lost}, statusesUnder(row(1)));
		for (String handheld : new String[] {"HH1", "HH2"}) {
			assertTrue(onHandheld(handheld, "big.tns").isFile() && onHandheld(handheld, "small.tns").isFile());
		}
		assertEquals("Send", tool.startTransferButton.getText());

		File gone = file("gone.tns", 10);
		launch(gone, file("kept.tns", 10));
		// gone.tns is deleted after being listed, so reading it fails for each handheld while
		// kept.tns still goes through.
		gone.delete();
		startAndAwaitEnd();
		String error = messages.lookupMessage("TransferTool1.Error.File");
		assertArrayEquals(new String[] {error, error}, statusesUnder(row(0)));
		assertTrue(onHandheld("HH1", "kept.tns").isFile() && onHandheld("HH2", "kept.tns").isFile());
	}
}
