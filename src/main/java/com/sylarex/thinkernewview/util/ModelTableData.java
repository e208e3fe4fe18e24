package com.sylarex.thinkernewview.util;

/** A row of the IR library's model table: the model's format, key order and key file number. */
public class ModelTableData {
	public int m_format_id;
	public int m_key_sequence;
	public int m_keyfile;
}
