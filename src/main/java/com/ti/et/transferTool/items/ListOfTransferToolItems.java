package com.ti.et.transferTool.items;

import java.util.ArrayList;

/**
 * The items of one transfer.
 */
public class ListOfTransferToolItems extends ArrayList<TransferToolItem> {

	private static final long serialVersionUID = 1L;
}
