import com.ti.et.transferTool.gui.TransferToolComboBox;
import com.ti.et.transferTool.implementation.TransferToolLauncher;
import com.ti.et.transferTool.items.IFileSendingToDeviceExclusionCriteria;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagement;

import java.io.File;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The host program's part: a root frame, the user's settings handed in, then the Transfer Tool.
 * No arguments: send documents to all connected handhelds. OS files as arguments: install them.
 */
public class TransferToolExample {

	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame rootFrame = new JFrame("TI-Nspire host");
				rootFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				rootFrame.setSize(300, 200);
				rootFrame.setVisible(true);
				TransferToolComboBox.setPropertyManager(
						new UserPropertyManagement(Preferences.userRoot().node("com/ti/et/transferTool")));
				if (args.length == 0) {
					TransferToolLauncher.launchTransferToolInMode(3,
							new String[] {"Transfer Tool", "Start Transfer", "S", "Add Files..."},
							null, System.getProperty("user.dir"));
				} else {
					ArrayList<File> osFiles = new ArrayList<File>();
					for (String arg : args) {
						osFiles.add(new File(arg));
					}
					TransferToolLauncher.launchTransferToolInstallOsMode(rootFrame, osFiles,
							new ArrayList<IFileSendingToDeviceExclusionCriteria>());
				}
			}
		});
	}
}
