package com.ti.et.education.commproxy;

import com.ti.et.education.commproxy.exceptions.DeviceFileException;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the TI comm proxy and the handhelds on USB. Each sub-folder of the folder named by the
 * system property <code>commproxy.handhelds</code> is one connected handheld, named after the folder,
 * and that folder is its file system. Files are copied in chunks at about a handheld's USB speed.
 */
public final class CommProxyMux implements ICommProxy {

	private static final CommProxyMux INSTANCE = new CommProxyMux();

	private static final int CHUNK = 16 * 1024;
	private static final long MILLIS_PER_CHUNK = 5;
	private static final int MAX_PATH_LENGTH = 255;
	private static final int FOLDER_MAX_PATH_LENGTH = 240;

	/**
	 * One handheld: a folder.
	 */
	private static final class Handheld implements INodeID {
		private final File folder;

		Handheld(File folder) {
			this.folder = folder;
		}

		public String getIDDisplayString() {
			return folder.getName();
		}

		@Override
		public String toString() {
			return folder.getAbsolutePath();
		}
	}

	public static ICommProxy getInstance() {
		return INSTANCE;
	}

	public List<INodeID> getConnectedNodes() {
		List<INodeID> nodes = new ArrayList<INodeID>();
		File[] folders = new File(System.getProperty("commproxy.handhelds", "handhelds")).listFiles();
		if (folders != null) {
			Arrays.sort(folders);
			for (File folder : folders) {
				if (folder.isDirectory()) {
					nodes.add(new Handheld(folder));
				}
			}
		}
		return nodes;
	}

	public String getDefaultRoot() {
		return "/";
	}

	public String getDefaultFileSeparator() {
		return "/";
	}

	public int getMaxPathLength() {
		return MAX_PATH_LENGTH;
	}

	public int getFolderMaxPathLength() {
		return FOLDER_MAX_PATH_LENGTH;
	}

	/**
	 * @return the handheld's folder
	 * @throws NodeNotResponsiveException when the folder is gone (the handheld was unplugged)
	 */
	private static File folderOf(INodeID node) throws NodeNotResponsiveException {
		File folder = ((Handheld) node).folder;
		if (!folder.isDirectory()) {
			throw new NodeNotResponsiveException(node.getIDDisplayString() + " is not connected");
		}
		return folder;
	}

	public void mkDirs(INodeID node, String path) throws NodeCommException {
		File folder = new File(folderOf(node), path);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new DeviceFileException("Cannot make " + path);
		}
	}

	public void sendFileToNode(INodeID node, String sourcePath, String targetPath, IProgressListener listener)
			throws NodeCommException {
		File target = new File(folderOf(node), targetPath);
		File source = new File(sourcePath);
		boolean stopped = false;
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
			long length = source.length();
			long done = 0;
			int percent;
			byte[] chunk = new byte[CHUNK];
			do {
				int read = in.read(chunk);
				if (read > 0) {
					out.write(chunk, 0, read);
					done += read;
				}
				percent = read < 0 || done >= length ? 100 : (int) (done * 100 / length);
				Thread.sleep(MILLIS_PER_CHUNK);
				folderOf(node);
				stopped = !listener.progressUpdate(percent, 100);
			} while (percent < 100 && !stopped);
		} catch (IOException e) {
			folderOf(node);
			throw new DeviceFileException(e.getMessage());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			stopped = true;
		}
		if (stopped) {
			target.delete();
		}
	}

	public void deleteAllFilesFromNode(INodeID node) throws NodeCommException {
		for (File file : folderOf(node).listFiles()) {
			delete(file);
		}
	}

	private static void delete(File file) throws DeviceFileException {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		if (!file.delete()) {
			throw new DeviceFileException("Cannot delete " + file.getName());
		}
	}

	public void releaseConnection(INodeID node) {
		// a folder holds no connection
	}
}
