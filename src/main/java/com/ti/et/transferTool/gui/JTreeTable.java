package com.ti.et.transferTool.gui;

import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.management.TransferToolResourceManagement;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The file list: a table whose first column shows the rows as a tree, the second their status.
 */
public class JTreeTable extends JTable {

	private static final long serialVersionUID = 1L;

	private final IResourceManagement resourceManager = TransferToolResourceManagement.getResourceManager();

	private final TreeTableCellRenderer tree;

	private final AbstractTableModel tableModel = new AbstractTableModel() {
		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return tree.getRowCount();
		}

		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int column) {
			return resourceManager.lookupMessage(column == 0 ? "TransferTool1.Column.File" : "TransferTool1.Column.Status");
		}

		public Object getValueAt(int row, int column) {
			FilesListDataModel node = (FilesListDataModel) tree.getPathForRow(row).getLastPathComponent();
			return column == 0 ? node : node.getStatus();
		}
	};

	/**
	 * @param model the rows; it is to be changed on the event thread only
	 */
	public JTreeTable(FilesListTreeModel model) {
		// added before the tree's own listeners, so called after them
		model.addTreeModelListener(new TreeModelListener() {
			public void treeNodesChanged(TreeModelEvent e) {
				rowsChanged();
			}

			public void treeNodesInserted(TreeModelEvent e) {
				rowsChanged();
			}

			public void treeNodesRemoved(TreeModelEvent e) {
				rowsChanged();
			}

			public void treeStructureChanged(TreeModelEvent e) {
				rowsChanged();
			}
		});
		tree = new TreeTableCellRenderer(model);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setRowHeight(getRowHeight());
		tree.setCellRenderer(new TreeIconRenderer(this));
		setModel(tableModel);
		getColumnModel().getColumn(0).setCellRenderer(tree);
	}

	/**
	 * Shows every handheld row under its file row.
	 */
	private void rowsChanged() {
		tree.expandPath(new TreePath(tree.getModel().getRoot()));
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
		tableModel.fireTableDataChanged();
	}

	/**
	 * The tree, painted one row at a time as the first column's cells.
	 */
	private class TreeTableCellRenderer extends JTree implements TableCellRenderer {

		private static final long serialVersionUID = 1L;

		private int visibleRow;

		TreeTableCellRenderer(FilesListTreeModel model) {
			super(model);
		}

		@Override
		public void setBounds(int x, int y, int width, int height) {
			super.setBounds(x, 0, width, JTreeTable.this.getHeight());
		}

		@Override
		public void paint(Graphics g) {
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			visibleRow = row;
			return this;
		}
	}
}
